package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * Content Info
 */
public class ContentInfo {

	// -------------------------------------------------------------
	// Class Resources Allocation Area
	// -------------------------------------------------------------
	private static PKCS7Register pkcs7Register = new PKCS7Register();

	// -------------------------------------------------------------
	// Member Variable
	// -------------------------------------------------------------
	private byte[] contentBytes = null;
	/**
	 * Object identifier for the content type; null by default, since it has no initializer.
	 */
	private ObjectID contentType;
	/**
	 * Content body paired with contentType; also starts null, like contentBytes above.
	 */
	private Content content;

}
