/*
 * Reads exactly len content bytes from this stream into a new array, failing with EOFException if
 * the stream ends first.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DERInputStream extends InputStream implements ASN1Constant {

	private byte[] readContents(int len) throws IOException {
		// A declared length of 20000 starts with an 8192-byte buffer, so memory grows only as data
		// actually arrives.
		int chunk = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int left = len;
		while (left > 0) {
			int n = this.read(buf, 0, Math.min(buf.length, left));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			left -= n;
		}
		return out.toByteArray();
	}
} // end of class DERInputStream
