/*
 * Wraps an encoded key array, which it returns as given without copying, and reports its format as
 * X.509.
 */
package com.normerio.hsjpki.crypto.spec;

public class X509EncodedKeySpec extends EncodedKeySpec {
	private byte[] encoded;

	public X509EncodedKeySpec(byte[] encodedKey) {
		this.encoded = encodedKey;
	}

	@Override
	public byte[] getEncoded() {
		return encoded;
	}

	@Override
	public final String getFormat() {
		return "X.509";
	}
}
