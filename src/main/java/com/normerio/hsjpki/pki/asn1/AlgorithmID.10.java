package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;

/**
 * 
 * 알고리즘의 식별정보를 포함한다.
 */
public class AlgorithmID implements ASN1Structure {

	public void encode(AlgorithmSource source) {

		try {
			info = new ASN1Info(source.getEncodedOid())
					.write();
			
		} catch (IOException e) {
			// encode declares no checked exceptions, so encoding failures are rethrown unchecked
			// with only the message text.
			throw new RuntimeException(e.toString());
		} catch (ASN1Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void decode(ASN1 asn) throws ASN1Exception {

		try {
			oid = (ObjectID) asn.getObjectID(0);
			
			// 원소가 2 개이면 두 번째 원소 (NULL 또는 파라미터) 저장
			if (asn.size() == 2) {
				info = asn.getObjectID(1);
			}

		} catch (Exception e) {
			// Any failure, including a missing or wrongly typed first element, becomes this single
			// ASN1Exception without the cause.
			throw new ASN1Exception("ASN.1 AlgorithmID 타입이 없습니다.");
		}
	}

}
