/*
 * Holds an ASN.1 NumericString value as a Java String, filling it from raw content bytes on decode
 * and writing only those content bytes on encode.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumericString extends ASN1 {

	private String value;

	@Override
	public String toString() {
		return super.toString() + "\"" + value + "\"";
	}

	public NumericString() {
		super();

		this.tag = ASN1Type.NUMERIC_STRING;
	}

	public NumericString(String value) {
		this();

		this.value = value;
	}

	@Override
	public void decode(InputStream in, int contentLength) throws IOException {

		byte[] value = new byte[contentLength];

		Streams.readFully(value, in);

		// Bytes are turned into characters with the platform default charset, the same charset
		// getBytes uses in encode.
		this.value = new String(value);
	}

	@Override
	public void encode(OutputStream out) throws IOException {

		out.write(this.value.getBytes());
	}
	
	@Override
	public void setObject(Object object){
		// A non-String argument fails here with a ClassCastException.
		this.value = (String) object;
	}
	
	@Override
	public Object getObject(){
		return this.value;
	}
}
