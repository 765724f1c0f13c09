/*
 * Crypto error for a key spec that cannot be used, raised with or without a message.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.CryptoException;

public class InvalidKeySpecException extends CryptoException {

	public InvalidKeySpecException() {
		super();
	}

	public InvalidKeySpecException(String message) {
		super(message);
	}

}
