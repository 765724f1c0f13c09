/*
 * Holds an ASN.1 IA5 string value as a Java String. decode reads exactly the declared number of
 * content bytes, and encode writes the string's bytes back; both convert with the platform default
 * charset.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.io.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ExceptionMessages;

public class IA5String extends ASN1 {

	private String value;

	@Override
	public String toString() {
		return ExceptionMessages.concat(new StringBuilder(String.valueOf(super.toString())).append("\""),
				value,
				"\"");
	}

	public IA5String() {
		super();
		type = ASN1Type.IA5_STRING;
	}

	public IA5String(String value) {
		this();
		this.value = value;
	}

	@Override
	public void decode(InputStream is, int len) throws IOException {
		// A negative length is rejected here, since it would give a negative buffer capacity; a
		// length of 0 yields an empty string.
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		int remaining = len;
		// Reads in chunks of at most 8192 bytes, so a declared length of 10000 reads 8192 then
		// 1808 rather than allocating the whole length at once.
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, 8192)];
			StreamUtil.readFully(chunk, is);
			buf.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		value = new String(buf.toByteArray());
	}

	@Override
	public void encode(OutputStream os) throws IOException {
		os.write(value.getBytes());
	}

	@Override
	public void setValue(Object obj) {
		// Any non-String argument throws ClassCastException.
		value = (String) obj;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
