package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

/**
 * SignedAndEnvelopedData() PKCS#7 최상위 형식
 * 전자서명부와 전자봉투의 형식을 제공한다.
 */
public class SignedAndEnvelopedData extends SignedData {

	@Override
	public ASN1 toAsn1(int type) throws PKCSException {
		// 1) RecipientInfo 에 키를 설정한다.
		for (int i = 0; i < recipients.length; i++) {
			// This runs before the signer check, so recipients are already changed if the
			// exception below is thrown.
			recipients[i].add(key);
		}

		// 2) SignerInfo null 여부를 검사한다.
		if (signerInfos == null) {
			throw new PKCSException("서명자 정보가 명시되지 않았습니다.");
		}

		// 3) 암호화된 내용 정보를 준비한다.
		encryptedContentInfo.prepare(type);

		// 4) PKCS#7 을 구성한다.
		Constructed seq = new SEQUENCE();
		try {
			// Fields go in PKCS#7 order: version, recipients, digest algorithms, encrypted
			// content, optional [0] certificates, optional [1] CRLs, then signer infos. Reordering
			// the adds breaks decoding.
			seq.add(new INTEGER(version));
			
			seq.add(new SET(recipients));
			seq.add(new SET(digestAlgorithms.toArray()));
			seq.add(encryptedContentInfo.toAsn1());
			
			// 인증서가 명시되지 않았다면, 이 필드는 존재하지 않게 된다.
			X509Certificate[] certificates = certs;
			if (certificates != null) {
				SET set = new SET(certificates);
				seq.add(new ConSpec(0, set, true));
			}
			
			X509CRL[] crls = crlList;
			if (crls != null) {
				SET set = new SET(crls);
				seq.add(new ConSpec(1, set, true));
			}
			
			seq.add(new SET(signerInfos));
			
			return seq;
		} catch (ASN1Exception e) {
			// Only the ASN.1 error text is kept; the original exception is not chained as the
			// cause.
			throw new PKCSException(e.toString());
		}
	}
}
