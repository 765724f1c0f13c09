/*
 * Wraps an ASN.1 GeneralizedTime as its raw text, decoding content bytes to a string and encoding
 * the string back, both with the platform default charset.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralizedTime extends ASN1 {
	private String value;

	public GeneralizedTime(String value) {
		// Delegates to the no-arg constructor so the type tag is set before the value.
		this();
		this.value = value;
	}

	@Override
	public void decode(InputStream in, int length) throws IOException {
		byte[] content = new byte[length];
		StreamUtil.readFully(content, in);
		this.value= new String(content);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		out.write(this.value.getBytes());
	}
	
	public GeneralizedTime() {this.type = ASN1Type.GENERALIZED_TIME;
	}
	
	@Override
	public void setValue(Object value) {
		// Any non-String value fails with ClassCastException.
		this.value = (String)value;
	}
	@Override
	public Object getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return super.toString()+value;
	}
}
