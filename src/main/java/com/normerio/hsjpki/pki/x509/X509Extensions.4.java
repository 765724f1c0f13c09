package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class X509Extensions {
	// Looks up an extension by its object identifier, creates the matching extension
	// and decodes its encoded value into it.
	public X509BasicExtension get(ObjectID oid) throws X509ExtensionInitException {
		X509BasicExtension ext;
		boolean isExplicitExtension;

		byte[] value = extensionEncodings.get(oid);
		if (value != null) {
			isExplicitExtension = true;
		} else {
			// Null is returned only when neither map holds the OID.
			value = defaultEncodings.get(oid);
			if (value == null)
				return null;
			isExplicitExtension = false;
		}

		try {
			ext = newExtension(oid);
		} catch (InstantiationException ex) {
			// An OID whose class can't be instantiated still decodes, as an UnknownExtension.
			ext = new UnknownExtension(oid);
		}
		// Criticality follows which map held the encoding: true from extensionEncodings, false
		// from defaultEncodings.
		ext.setCritical(isExplicitExtension);

		try {
			ext.initialize(DERCoder.decode(value));
		} catch (ASN1Exception ex) {
			throw new X509ExtensionInitException(oid, isExplicitExtension, ex.toString());
		} catch (X509ExtensionException ex) {
			throw new X509ExtensionInitException(oid, isExplicitExtension, ex.toString());
		}

		return ext;
	}
}
