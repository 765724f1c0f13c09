package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class EncryptedContentInfoStream {

	public AlgorithmID getContentEncryptionAlgorithm() {
		return contentEncryptionAlgorithm;
	}

	@Override
	public String toString() {
		// Throws NullPointerException if contentType is null; a null algorithm prints as "null".
		return new StringBuffer()
				.append("내용 타입: " + contentType.describe() + "\n")
				.append("내용 암호화 알고리즘: " + contentEncryptionAlgorithm + "\n")
				.toString();
	}
}
