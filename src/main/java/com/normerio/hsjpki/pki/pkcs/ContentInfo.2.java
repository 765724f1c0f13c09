package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentInfo {
	
	private ContentInfo() {
	}
	
	public ContentInfo(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream goes to read() as is instead of being wrapped again.
		if (in instanceof DERInputStream ) {
			read((DERInputStream)in);
		} else {
			read(new DERInputStream(in));
		}
	}
	
	public ContentInfo(ASN1 asn) throws PKCSException {
		// The ASN1 value is DER-encoded and parsed again so every input goes through read(); an
		// IOException here is rethrown as PKCSException.
		ByteArrayInputStream in = new ByteArrayInputStream(DERCoder.encode(asn));
		
		try {
			read(new DERInputStream(in));
		} catch (IOException e) {
			throw new PKCSException("ByteArrayInputStream에서 오류 발생!", e);
		}
	}
	
	public ContentInfo(Content content) {
		this.contentType = content.getContentType();
		this.content = content;
	} 
	
	public ContentInfo(Content content, ObjectID contentType) {
		this.contentType = contentType;
		this.content = content;
		
	}
	
	/**
	 * Only the type is set; content stays null.
	 */
	public ContentInfo(ObjectID contentType) {
		this.contentType = contentType;
		this.content = null;
	}
	
}
