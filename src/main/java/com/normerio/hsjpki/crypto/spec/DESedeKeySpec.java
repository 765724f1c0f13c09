/*
 * Holds a triple-DES key as exactly 24 bytes copied from the caller's array, so later changes to
 * the source array do not reach it. A copy that runs past either array bound surfaces as
 * InvalidKeyException.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

public class DESedeKeySpec implements KeySpec {

	public static final int DES_EDE_KEY_LEN = 24;

	private byte[] key = new byte[DES_EDE_KEY_LEN];

	public DESedeKeySpec(byte[] key) throws InvalidKeyException {
		this(key, 0);
	}

	public DESedeKeySpec(byte[] key, int offset) throws InvalidKeyException {
		try {
			// A 30-byte array with offset 6 fits, but offset 7 overruns, and the out-of-bounds
			// error is rethrown below.
			System.arraycopy(key, offset, this.key, 0, DES_EDE_KEY_LEN);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new InvalidKeyException(e.getMessage());
		}
	}

	// Parity is not checked; every key is reported as adjusted.
	public static boolean isParityAdjusted(byte[] key, int offset) {
		return true;
	}

	public byte[] getKey() {
		return key;
	}

}
