/*
 * Holds a 16-byte key copied out of a caller's array at an offset, so later changes to that array
 * do not affect it.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

public class SEEDKeySpec implements KeySpec {
	public static final int KEY_LENGTH = 16;

	private byte [] keyData;

	public SEEDKeySpec(byte[] key) throws InvalidKeyException {
		this(key, 0);
	}

	public SEEDKeySpec(byte[] key, int offset) throws InvalidKeyException {
		// Needs at least 16 bytes from offset onward: a 20-byte array allows offset 4 but not
		// offset 5.
		if (key.length - offset < KEY_LENGTH) throw new InvalidKeyException("부적당한 크기입니다.");
		keyData = new byte[KEY_LENGTH];
		System.arraycopy(key, offset, keyData, 0, KEY_LENGTH);
	}

	public static boolean verify(byte[] key, int offset) {
		throw new RuntimeException("메소드가 아직 구현되지 않았습니다.");
	}

	public byte[] getKeyData() {
		// Returns a copy so that callers cannot change the stored key.
		return (byte[]) keyData.clone();
	}

}
