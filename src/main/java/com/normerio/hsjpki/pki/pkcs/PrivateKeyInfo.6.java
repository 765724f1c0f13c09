package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import java.io.Serializable;

/**
 ** PKCS #8 <i>PrivateKeyInfo</i>.
 ** <p>
 ** The <i>PrivateKeyInfo</i> type holds a private key, its algorithm type
 ** identifier, and associated attributes.
 ** <p>
 ** The ASN.1 syntax for the <i>PrivateKeyInfo</i> type is described below.
 **<pre>
 **   PrivateKeyInfo ::= SEQUENCE {
 **     version             INTEGER,
 **     privateKeyAlgorithm AlgorithmIdentifier,
 **     privateKey          OCTET STRING,
 **     attributes          [0] IMPLICIT Attributes OPTIONAL
 **                         }
 **   Attributes ::= SET OF Attribute
 **</pre>
 */
public abstract class PrivateKeyInfo implements Serializable, KeyInfoSource, ASN1Structure {

  // Encode the contents of the PrivateKeyInfo structure
  public abstract byte[] getEncoded();

  //------------------------------------------------------------------------------
  @Override
  public ASN1 getAsn1() {
    return info.toASN1();
  }

  //------------------------------------------------------------------------------
  @Override
  public void setAsn1(ASN1 asn)
      throws ASN1Exception
  {
    // info is replaced before decode() runs, so if decoding fails, info still holds the new
    // structure.
    info = new ASN1Info(asn);
    try {
      decode();
    } catch(DecodeException e) {
      // setAsn1 may only throw ASN1Exception, so a DecodeException is rewrapped, keeping just its
      // toString() text.
      throw new ASN1Exception(e.toString());
    }
  }

}
