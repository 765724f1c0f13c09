package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import java.io.IOException;
import java.io.InputStream;

public class SignedAndEnvelopedData extends SignedData {

	/**
	 * Parses the DER encoding read from the given stream.
	 *
	 * @param in InputStream
	 * @throws PKCSException if the recipient infos or digest algorithms cannot be decoded
	 * @throws IOException on read errors
	 */
	@Override
	public void parse(InputStream in) throws PKCSException, IOException {
		DERInputStream stream;
		// An existing DERInputStream is used without rewrapping.
		if (!(in instanceof DERInputStream))
			stream = new DERInputStream(in);
		else
			stream = (DERInputStream) in;
		// Every later read consumes contentStream in encoding order.
		tagLength = (contentStream = stream.readTagged())
				.readLength().intValue();

		try {
			ASN1 encryptedKeys = DERCoder.decode(contentStream);
			Class klass;

			// The class is loaded once and cached; later parses reuse it.
			if (recipientInfoClass == null) {
				klass = SignedDataStream.loadClass("com.normerio.hsjpki.pki.pkcs.RecipientInfo");
				recipientInfoClass = klass;
			} else
				klass = recipientInfoClass;

			this.recipientInfos = (RecipientInfo[]) SEQUENCE.readArray(
					encryptedKeys, klass);
			// Digest algorithms follow the recipient infos in the stream, so this decode must come
			// second; swapping them reads the wrong element.
			ASN1 digestAlgorithms = DERCoder.decode(contentStream);

			if (SignedDataStream.algorithmIdClass == null) {
				klass = SignedDataStream
						.loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID");
				SignedDataStream.algorithmIdClass = klass;
			} else
				klass = SignedDataStream.algorithmIdClass;

			this.digestAlgorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.readArray(
							digestAlgorithms, klass));
		} catch (ASN1Exception e) {
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		// Encrypted content follows both sets; finish() runs only after it is read.
		contentInfo = new EncryptedContentInfo();
		contentInfo.setLength(contentStream);
		this.encryptedContent = contentInfo.readEncryptedContent();
		finish();
	}
}
