package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.util.Enumeration;

public class X509Extensions {

  /**
   * Critical extensions go to extensions, others to backup; true means an entry for that OID was
   * already there and got replaced.
   */
  public boolean hasExtension(X509BasicExtension X509Ext) throws X509ExtensionException {

    byte[] encoded = DERCoder.encode(X509Ext.getEncoded());

    if (X509Ext.isCritical()) {

      // put into extensions
      return this.extensions.put(X509Ext.getOid(), encoded) != null;

    } else {
      // put into backup hash
      return this.backup.put(X509Ext.getOid(), encoded) != null;
    }

  }


  /**
   * 
   * OID 에 해당하는 확장값을 반환한다.
   * 
   * @param oid 확장의 OID 문자열
   * @return 확장값, 없으면 null
   */
  public byte[] getValue(String oid) {

    // Extensions is searched first, so it wins over backup for the same OID.
    Object ret = this.extensions.get(new ObjectID(oid));

    if (ret != null) {
      return (byte[]) ret;
    }

    ret = this.backup.get(new ObjectID(oid));
    return (byte[]) ret;
  }

  /**
   * backup 에 저장된 확장의 OID 들을 모아 반환한다.
   * 
   * @return OID 들을 담은 OidCollection
   */
  public OidCollection copyExtensions() {

    OidList ret = new OidList();

    // Only the OIDs kept in backup, the non-critical ones, are listed.
    for (Enumeration e = this.backup.keys(); e.hasMoreElements();) {

      ret.addKey(e.nextElement());
    }

    return ret;
  }

}
