package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.PublicKeyInfo;

/**
 * A PKCS #10 Certification Request (CSR)
 */
public interface CertificateRequest {

	/**
	 * Verify that the signature attached to the request matches the request
	 * data.
	 * 
	 * @return <code>true</code> if signature verification succeeded,
	 *         <code>false</code> if the signature verification failed.
	 * @exception CryptoException
	 *                on signature verification errors.
	 */
	public abstract boolean verifySignature() throws CryptoException;

	/**
	 * Get the public key included in the certification request.
	 * 
	 * @return the public key.
	 */
	public abstract PublicKeyInfo getPublicKeyInfo();

}
