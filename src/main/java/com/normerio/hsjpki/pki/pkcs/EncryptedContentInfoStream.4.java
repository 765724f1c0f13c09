package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;

public class EncryptedContentInfoStream {

	public void setIndex(int bytes) {
		this.contentIndex = bytes;
	}

	public void decrypt(CipherKey keyInfo) throws AlgorithmException, InvalidCipherKeyException, PKCSException {

		IvParameterSpec param;

		try {
			// the algorithm parameters carry the IV as raw bytes
			ASN1 encodedIv = getAsn1();
			// Any failure here, including a value that is not a byte array, is rethrown as
			// PKCSException.
			param = new IvParameterSpec((byte[]) encodedIv.getValue());

		} catch (Exception e) {

			throw new PKCSException("알고리즘 매개변수를 얻을 수 없습니다.");
		}

		try {

			// Only parameter errors are rewrapped; other exceptions propagate unchanged.
			decrypt(keyInfo, param);

		} catch (BadAlgorithmParameterException e) {

			throw new PKCSException("잘못된 알고리즘 매개변수입니다.");
		}
	}

}
