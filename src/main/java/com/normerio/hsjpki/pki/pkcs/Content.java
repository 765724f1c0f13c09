package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;

/**
 * An interface for the contents of a PKCS #7 data structure.
 */
public interface Content extends ContentStream {

	/**
	 * Decode the contents from ASN.1.
	 * 
	 * @param content
	 *            the decoded ASN.1 content.
	 * @exception PKCSException
	 *                on ASN.1 errors.
	 */
	public abstract void decode(ASN1 content) throws PKCSException;

}
