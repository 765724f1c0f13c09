package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.DigestException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

/**
 * An interface providing a digest method.
 */
public interface DigestProvider {

	/**
	 * Provide a digest of the implementing object's data.
	 * 
	 * @param digestAlgorithm
	 *            the message digest algorithm to use to create the digest.
	 * @return the message hash.
	 * @exception DigestException
	 *                on error
	 */
	public abstract byte[] digest(AlgorithmID digestAlgorithm)
			throws DigestException;

}
