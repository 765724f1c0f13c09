package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

/**
 * An interface which can be used to read from and write to a PKCS #7 data
 * stream.
 */
public interface ContentStream {

	/**
	 * Obtain the object identifier identifying the content type.
	 * 
	 * @return the content type OID.
	 */
	public abstract ObjectID getContentType();

	/**
	 * Read the PKCS #7 content from an input stream and decode it.
	 * 
	 * @param stream
	 *            the stream to read from.
	 * @exception PKCSException
	 *                on read errors.
	 * @exception IOException
	 *                on I/O errors.
	 */
	public abstract void read(InputStream stream) throws PKCSException,
			IOException;

	/**
	 * Get the ASN.1 encoded form of the contents.
	 * 
	 * @return the ASN.1 encoded contents.
	 * @exception PKCSException
	 *                on encoding errors.
	 */
	public abstract ASN1 toAsn1() throws PKCSException;

	/**
	 * Get a string describing the contents.
	 * 
	 * @param pretty
	 *            specify <code>true</code> for pretty output and
	 *            <code>false</code> otherwise.
	 * @return the content description.
	 */
	public abstract String describe(boolean pretty);

}
