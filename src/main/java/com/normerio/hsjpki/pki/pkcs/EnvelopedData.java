/*
 * Holds an enveloped message made of a version number, a vector of recipient infos and an
 * encrypted content info. It is filled either by parsing DER input or by a constructor that takes
 * ready parts or raw data. Decryption needs setupCipher first, either with a key or by unwrapping
 * through one recipient's private key. encodeRecipient wraps the symmetric key for every recipient
 * when one is set, then builds a SEQUENCE of version, SET of recipients and content info.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.CipherKey;
import com.normerio.hsjpki.crypto.PrivateKey;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.CryptoFormatException;
import com.normerio.hsjpki.pki.util.VectorUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.IndexFormat;
import unnamed.TextFormat;

public class EnvelopedData extends EnvelopedDataStream implements
		Content {

	private EncryptedContentInfo encryptedContentInfo;

	public EnvelopedData() {
	}

	public EnvelopedData(InputStream in) throws PKCSException, IOException {
		try {
			// Reads exactly one ASN.1 object from the stream; ASN.1 errors are rethrown as
			// PKCSException with only their message kept.
			decode( new ASN1Info(in).readNext() );
		} catch ( ASN1Exception e ) {
			throw new PKCSException(e.getMessage());
		}
	}

	public EnvelopedData(ASN1 info) throws PKCSException {
		decode(info);
	}

	public EnvelopedData(final RecipientInfo[] recipients,
			final EncryptedContentInfo ecInfo) {
		// symmetricKey is not set here, so encodeRecipient will not re-wrap keys unless a key was
		// set by other means.
		this.recipientInfos     = VectorUtil.toVector(recipients);
		this.encryptedContentInfo = ecInfo;
	}

	public EnvelopedData(final byte[] data, final AlgorithmID algId)
			throws CryptoException {
		this.encryptedContentInfo = new EncryptedContentInfo(ObjectID.WRAPPED_KEY_OID, data);
		// The generated key is kept in symmetricKey so that encodeRecipient can later wrap it for
		// each recipient.
		this.symmetricKey         = this.encryptedContentInfo.generateKey(algId);
	}

	@Override
	public Object getContent() {
		return encryptedContentInfo;
	}

	public byte[] getRecipientKey() {
		return encryptedContentInfo.getKey();
	}

	@Override
	public InputStream getContentStream() {
		return encryptedContentInfo.getInputStream();
	}

	@Override
	public void decode(ASN1 info) throws PKCSException {
		try {
			// The ASN.1 object is serialized back to DER and parsed by the stream decoder, so both
			// decode paths share one parser.
			this.decode(new ByteArrayInputStream(DERCoder.encode(info)));
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	@Override
	public void decode(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream is reused rather than wrapped again; readSequence yields a
		// stream inside the outer SEQUENCE, read in field order.
		DERInputStream din = (in instanceof DERInputStream ?
				(DERInputStream) in : new DERInputStream(in)).readSequence();
		this.version = din.readInteger().intValue();

		try {
			this.recipientInfos = VectorUtil.toVector((RecipientInfo[])
					SEQUENCE.decodeAll(DERCoder.readRecipients(din), RecipientInfo.class));
		} catch (ASN1Exception e) {
			// Any recipient parse failure gets this fixed message, and the cause's detail is
			// dropped.
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		this.encryptedContentInfo = new EncryptedContentInfo();
		this.encryptedContentInfo.decode(din);
	}

	@Override
	public void setupCipher(CipherKey key) throws CryptoException, CryptoFormatException,
			PKCSException {
		this.encryptedContentInfo.setupCipher(key);
	}

	@Override
	public void setupCipher(PrivateKey key, int recipientIndex) throws CryptoException,
			CryptoFormatException, PKCSException {
		// the recipient unwraps the content-encryption key with its private key
		SecretKey secretKey = ((RecipientInfo)
				this.recipientInfos.elementAt(recipientIndex)).decryptKey(key);
		// An out-of-range recipientIndex makes Vector.elementAt throw before any key is unwrapped.
		this.encryptedContentInfo.setupCipher(secretKey);
	}

	@Override
	public ASN1 encodeRecipient(int num) throws PKCSException {

		Vector v = this.recipientInfos;
		if ( v == null ) {
			throw new PKCSException("수신자가 명시되지 않았습니다.");
		}

		// Without a symmetric key the recipients are encoded with whatever key data they already
		// hold.
		if ( this.symmetricKey != null ) {
			for ( Enumeration e = v.elements(); e.hasMoreElements(); ) {
				RecipientInfo ri = (RecipientInfo) e.nextElement();
				ri.encryptKey(this.symmetricKey);
			}
		}

		// The content info is encoded with num before toASN1 is called on it below.
		this.encryptedContentInfo.encode(num);

		SEQUENCE info = new SEQUENCE();
		try {
			info.add(new INTEGER(this.version));
			// Field order must match what decode reads back: version, recipient set, then content
			// info.
			info.add(new SET(this.recipientInfos));

			info.add(this.encryptedContentInfo.toASN1());
		} catch (ASN1Exception e) {
			throw new PKCSException(e.toString());
		}

		return info;
	}

	public byte[] getEncoded() throws PKCSException {
		try {
			ByteArrayOutputStream dout = new ByteArrayOutputStream();
			DERCoder.write( this.toASN1(), dout );
			return dout.toByteArray();
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	@Override
	public String describe(boolean isFull) {
		StringBuffer sb = new StringBuffer();

		TextFormat.appendLine(new StringBuilder("버전: "), this.version, "\n", sb);
		if ( isFull ) {
			int next;
			// The index advances to the value returned by IndexFormat.appendNext, not by a plain
			// increment.
			for ( int i = 0; i < this.recipientInfos.size(); i = next ) {
				StringBuilder builder = new StringBuilder("\n수신자 정보 ");
				next = IndexFormat.appendNext(i, 1, builder, ": {\n");
				sb.append(builder.toString());
				sb.append(((RecipientInfo) this.recipientInfos.elementAt(i)).toString());
				sb.append("\n}");
			}
		} else {
			// The short form prints only the recipient count.
			sb.append("수신자 정보: " + this.recipientInfos.size() + "\n");
		}

		return sb.append( "\n암호화 내용 정보: {\n" ).append(
				this.encryptedContentInfo.toString() + "}" ).toString();
	}
}
