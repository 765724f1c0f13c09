package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UTF8String extends ASN1 {
	private String value;
	/**
	 * Set by decode when a byte in 0x80-0xFF is seen; nothing here resets it once true.
	 */
	private boolean multiByte = false;
	
	@Override
	public String toString() {
		return super.toString() + "\"" + value + "\"";
	}

	public UTF8String() {
		tag = ASN1Type.UTF8_STRING;
	}
	
	public UTF8String(String value) {
		this();
		this.value = value;
	}
	
	@Override
	public void decode(InputStream is, int tlvlen) throws IOException {
		
		// read it as bytes
		byte[] tmp = new byte[tlvlen];
		StreamUtil.readFully(tmp, is);
		
		// scan for multibyte characters
		for (int i=0; i<tlvlen && !multiByte; i++) {
			
			// check for any byte of a multi-byte UTF-8 sequence
			multiByte = ((int)tmp[i] & 0x80) != 0;
		}
		
		// convert to string
		if (multiByte)
			value = new String(tmp, "UTF8");
		else
			value = new String(tmp);
	}
	
	@Override
	public void encode(OutputStream os) throws IOException {
		// Writes only the content bytes, always as UTF-8; a null value throws
		// NullPointerException.
		os.write(value.getBytes("UTF8"));
	}

	@Override
	public void setValue(Object value) {
		// Any non-null value that is not a String throws ClassCastException.
		this.value = (String)value;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
