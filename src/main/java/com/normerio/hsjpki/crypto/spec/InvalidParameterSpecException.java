/*
 * Crypto error for a parameter spec that cannot be used, raised with or without a message, like
 * InvalidKeySpecException.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.CryptoException;

public class InvalidParameterSpecException extends CryptoException {

	public InvalidParameterSpecException() {
		super();
	}

	public InvalidParameterSpecException(String message) {
		super(message);
	}

}
