package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.util.Enumeration;

public class X509Extensions{

	/**
	 * Critical extensions come first, then non-critical ones; within each group, order follows key
	 * enumeration.
	 */
	public ASN1 encode()
	{
		Constructed exts = new SEQUENCE();
		Enumeration en1 = this.criticalValues.keys();
		while(en1.hasMoreElements()){
			Constructed ext = new SEQUENCE();
			//OID
			ObjectID oid = (ObjectID) en1.nextElement();
			ext.add(oid);
			
			//critical
			ext.add(new BOOLEAN(true));
			
			//extnValue
			byte[] vals = (byte[]) this.criticalValues.get(oid);
			// A missing value aborts the whole encoding.
			if(vals == null){
				throw new ExtensionValueNullException("확장필드의 값이 null입니다.");
			}
			// The bytes are wrapped as given.
			ext.add(new OctetString(vals));

			//SEQUENCE에 1개의 확장필드를 계속 추가함
			exts.add(ext);
		}

		Enumeration en2 = this.nonCriticalValues.keys();
		while(en2.hasMoreElements()){
			Constructed ext = new SEQUENCE();
			//OID
			ObjectID oid = (ObjectID) en2.nextElement();
			ext.add(oid);
			
			//extnValue
			byte[] vals = (byte[]) this.nonCriticalValues.get(oid);
			if(vals == null){
				throw new ExtensionValueNullException("확장필드의 값이 null입니다.");
			}
			// No critical flag here because X.509 defaults it to FALSE and DER omits default
			// values.
			ext.add(new OctetString(vals));

			//SEQUENCE에 1개의 확장필드를 계속 추가함
			exts.add(ext);
		}
		return exts;
	}
}
