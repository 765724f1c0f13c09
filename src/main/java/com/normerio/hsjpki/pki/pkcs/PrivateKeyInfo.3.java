package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;
import java.io.Serializable;

public abstract class PrivateKeyInfo implements ASN1Structure,
		Serializable, KeyInfoFormat {

	/**
	 * ASN1 구조를 분석해서 {@link KeyInfoFormat} 객체로 반환한다.
	 * 
	 * @param asn1 분석할 ASN1 구조
	 * @return 키정보 객체
	 * @throws PrivateKeyInfoException 개인키 정보를 분석할 수 없는 경우
	 */
	public static KeyInfoFormat decode(ASN1 asn1) throws PrivateKeyInfoException {
		byte[] publicKey = null;
		AlgorithmID algID = null;	// 예외처리에 사용
		try {
			// The spec receives the whole structure re-encoded as DER, including any public key.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(
					DERCoder.encode(asn1));

			// 선택 정보 중 공개키가 제공되는 경우에는 공개키 꺼내기
			if (asn1.size() == 4) {
				ASN1 attr = asn1.getElement(3);
				if (attr.size() == 1) {
					attr = attr.getElement(0);
					if(attr.size() == 2) {
						Constructed key = (SET)attr.getElement(1);
						if(key.size() == 1) {
							BitString bs = ((BitString)key.getElement(0));
							if(bs != null) {
								publicKey = (byte[])bs.getBytes();
							}
						}
					}
				}
			}
			
			// Element 1 is the algorithm identifier; its name picks the key factory from the
			// "hsjpki" provider.
			algID = new AlgorithmID(asn1.getElement(1));
			return KeyFactoryProvider.getInstance(algID.getName(),
					"hsjpki").createPrivateKey(spec, publicKey);
		} catch (KeyInfoSpecException e) {
			throw new PrivateKeyInfoException(String.valueOf(algID.getAlgorithmName()).concat(" 공개키 알고리즘의 구현이 없습니다."));
		} catch (KeyInfoAccessException e) {
			throw new PrivateKeyInfoException(String.valueOf(algID.getAlgorithmName()).concat("에 대한 hsjpki 제공자가 없습니다."));
		} catch (InvalidKeySpecException e) {
			throw new PrivateKeyInfoException("개인키 정보를 파싱할 수 없습니다.");
		} catch (ASN1Exception e) {
			throw new PrivateKeyInfoException("개인키 정보를 파싱할 수 없습니다.");
		}
		
	}
}
