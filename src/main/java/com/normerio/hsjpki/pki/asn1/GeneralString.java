/*
 * Holds an ASN.1 GeneralString as a Java String. It decodes by reading a given number of content
 * bytes from a stream in chunks, and encodes by writing the string's bytes, both using the
 * platform default charset.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.normerio.hsjpki.pki.util.ASN1Utils;

import unnamed.ExceptionMessages;

public class GeneralString extends ASN1 {
	private String value;

	public GeneralString () {
		this.tag = ASN1Type.GENERAL_STRING;
	}

	public GeneralString (String value) {
		this();
		this.value = value;
	}

	@Override
	public void decode (InputStream is, int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		// Reads in chunks of at most 4096 bytes, so a large declared length is not allocated up
		// front; for example, len 10000 reads 4096, then 4096, then 1808.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, 4096));
		int remaining = len;
		while (remaining > 0) {
			byte[] buff = new byte[Math.min(remaining, 4096)];
			ASN1Utils.readFully(buff, is);
			bos.write(buff, 0, buff.length);
			remaining -= buff.length;
		}
		this.value = new String(bos.toByteArray());
	}

	@Override
	public void encode (OutputStream os) throws IOException {
		os.write(this.value.getBytes());
	}

	@Override
	public void setValue (Object value) {
		// Any non-String argument throws ClassCastException.
		this.value = (String) value;
	}

	@Override
	public Object getValue () {
		return this.value;
	}

	@Override
	public String toString () {
		return ExceptionMessages.concat(new StringBuilder(String.valueOf(super.toString())).append("\""),
				this.value,
				"\"");
	}
}
