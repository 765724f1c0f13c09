package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class X509Extensions {

	public X509Extensions() {
	}

	public X509Extensions(ASN1 asn) throws X509ExtensionException {
		this();
		// A decode failure throws X509ExtensionException from the constructor, so the caller never
		// receives a partly decoded object.
		decode(asn);
	}

	// Registers the implementing class for a basic extension identified by id.
	public static void register(ObjectID id, Class c) {
		extensionRegistry.lookup(X509BasicExtension.class, id, c);
	}

	// Creates an instance of the basic extension registered for id.
	public static X509BasicExtension getBasicExtension(ObjectID id) throws InstantiationException {
		return (X509BasicExtension) extensionRegistry.find(X509BasicExtension.class, id, false);
	}

	/**
	 * Counts basic and other extensions together.
	 */
	public int count() {
		int size = otherExtensions.size();
		return basicExtensions.size() + size;
	}
}
