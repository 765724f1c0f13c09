/*
 * Represents an encrypted-data structure made of a version integer and an EncryptedContentInfo,
 * and converts it to and from DER-encoded ASN.1. Every decode path ends in the stream decoder,
 * which reads a SEQUENCE, then the version, then hands the rest to EncryptedContentInfo. Encoding
 * builds the SEQUENCE in that same order and writes it with DERCoder.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedData extends EncryptedDataStream implements Content {
	private EncryptedContentInfo encryptedContentInfo;

	public EncryptedData() {

	}
	public EncryptedData(ASN1 asn) throws PKCSException {
		decode(asn);
	}
	/**
	 * eci is stored unchecked, so a null here fails only later, in toString or toASN1.
	 */
	public EncryptedData(EncryptedContentInfo eci) {
		this();
		this.encryptedContentInfo = eci;
	}
	
	public EncryptedData(InputStream is) throws PKCSException, IOException {
		try {
			ASN1Info asnInfo = new ASN1Info(is);
			decode(asnInfo.readASN1());
		} catch (ASN1Exception ex) {
			throw new PKCSException(ex.getMessage());
		}
	}

	@Override
	public String toString(boolean verbose) {
		StringBuffer buff = new StringBuffer();
		buff.append("\ubc84\uc804: " + version + "\n");
		buff.append("\uc554\ud638\ud654\ub41c \ub0b4\uc6a9 \uc815\ubcf4:\n");
		buff.append(encryptedContentInfo.toString());
		return buff.toString();
	}
	
	@Override
	public void decode(ASN1 asn) throws PKCSException {
		try {
			// ASN1 input is re-encoded to DER bytes so it reuses the single stream decoder.
			decode(new ByteArrayInputStream(DERCoder.encode(asn)));
		} catch (IOException ex) {
			throw new PKCSException(ex.getMessage());
		}
	}

	@Override
	public void decode(InputStream is) throws IOException {
		DERInputStream in = is instanceof DERInputStream ? (DERInputStream) is : new DERInputStream(is);
		in = in.readSequence();
		version = in.readInteger().intValue();
		encryptedContentInfo = new EncryptedContentInfo(); 
		encryptedContentInfo.decode(in);
	}

	@Override
	public ASN1 toASN1(int indent) {
		// Indent is applied only when positive.
		if (indent > 0) {
			encryptedContentInfo.setIndent(indent);
		}
		Constructed seq = new SEQUENCE();
		seq.add(new INTEGER(version));
		seq.add(encryptedContentInfo.toASN1());
		return seq;
	}

	public byte[] encode() throws PKCSException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DERCoder.write(this.toASN1(), out);
			return out.toByteArray();
		} catch (IOException ex) {
			throw new PKCSException(ex.getMessage());
		} 
	}

	@Override
	public Object getContent() {
		// Returns the held content info itself.
		return encryptedContentInfo;
	}

}
