/*
 * Keeps an ASN.1 UniversalString as a Java String, decoding content byte pairs as big-endian chars
 * and encoding each char back into two bytes.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UniversalString whose content is handled as big-endian 16-bit characters.
 *
 */
public class UNIString extends ASN1 {
	private String value;
	
	@Override
	public String toString() {
		return super.toString() + "\"" + value + "\"";
	}

	public UNIString() {
		super();
		type = ASN1Type.UNIVERSALSTRING;
	}

	public UNIString(String value) {
		this();
		this.value = value;
	}

	@Override
	public void decode(InputStream in, int size) throws IOException {
		// Odd or negative lengths are rejected because each char needs exactly two bytes; a size
		// of 0 gives an empty string.
		if (size < 0 || (size % 2) != 0)
			throw new IOException("invalid UniversalString length: " + size);
		byte[] data = new byte[size];
		StringBuffer sb = new StringBuffer();		
		StreamUtil.readFully(data, in);
		for (int i=0; i < size; i+=2)
		   sb.append((char)(((data[i] & 0xFF) << 8) + (data[i+1] & 0xFF)));
		value = sb.toString();
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		// The value must be set first, because a null value throws NullPointerException here.
		char[] data = value.toCharArray();
		byte[] bytes = new byte[data.length * 2];
		int pos = 0;
		for (int i = 0; i< data.length; i++){
			bytes[pos++] = (byte)((data[i] >> 8) & 0xFF);
			bytes[pos++] = (byte)(data[i] & 0xFF);
		}
		out.write(bytes);
	}

	@Override
	public void setValue(Object o) {
		// Any non-String argument throws ClassCastException.
		value = (String)o;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
