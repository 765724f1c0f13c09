/*
 * Maps an ASN.1 PrintableString to a Java string: decode reads a given number of bytes into the
 * string and encode writes its bytes back, with a lone zero byte standing for null.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.normerio.hsjpki.pki.util.StreamUtil;

public class PrintableString extends ASN1 {
	
	private String value;


	public PrintableString() {
		tag = ASN1Type.PRINTABLE_STRING;
	}

	public PrintableString(String value) {
		this();
		this.value = value;
	}
	
	@Override
	public String toString() {
		return super.toString() + "\"" + value + "\"";
	}

	@Override
	public void decode(InputStream is, int len) throws IOException {
		byte[] buf = new byte[len];
		
		// A zero len gives an empty string, not null.
		StreamUtil.readFully(buf, is);
		
		// a single zero byte stands for a null value
		this.value = (len == 0x01 && buf[0] == 0x00) ? null : new String(buf);
	}

	@Override
	public void encode(OutputStream os) throws IOException {
		if(this.value == null) {
			os.write(0x00);
		}
		else {
			// Uses the platform default charset, as decode does.
			os.write(this.value.getBytes());
		}
	}

	@Override
	public void setValue(Object value) {
		// Any non-String argument throws ClassCastException.
		this.value = (String)value;
	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
