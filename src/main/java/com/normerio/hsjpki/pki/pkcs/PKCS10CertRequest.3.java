package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.Attribute;
import java.io.Serializable;

import unnamed.TextUtil;

/**
 * <p>
 * PKCS#10 인증서 요청
 * 
 * <pre><code>
 * CertificationRequest ::= SEQUENCE  {
 * certificationRequestInfo CertificationRequestInfo,
 * signatureAlgorithm       AlgorithmIdentifier{{ SignatureAlgorithms}},
 * signature                BIT STRING
 *
 * CertificationRequestInfo ::= SEQUENCE {
 * version             INTEGER { v1(0) } (v1,...),
 * subject             Name,
 * subjectPKInfo       SubjectPublicKeyInfo{{ PKInfoAlgorithms }},
 * attributes          [0] Attributes{{ CRIAttributes }} 
 * 
 * Attributes { ATTRIBUTE:IOSet } ::= SET OF Attribute{{ IOSet }}
 * </code></pre>
 *
 */
public class PKCS10CertRequest implements Serializable, CertificateRequest {
	/**
	 * Only the version line and the fingerprint are always written; the other sections appear only
	 * when their field is non-null. The fingerprint is computed from getEncoded() on every call.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		TextUtil.appendLine(new StringBuilder("버전:"), version, "\n", sb);

		if (subject != null) {
			sb.append("소유자 DN: " + subject + "\n");
		}

		if (this.signatureAlgorithm != null) {
			sb.append("서명 알고리즘: " + this.signatureAlgorithm.toString() + "\n");
		}

		if (this.publicKey != null) {
			sb.append("[공개키]\n" + this.publicKey);
		}

		if (attributes != null) {
			sb.append("[기타 정보]\n");
			// Attribute entries are appended back to back, so each element must be non-null and
			// supply its own line breaks.
			for (int n = 0; n < attributes.length; n++) {
				sb.append(attributes[n].toString());
			}
		}

		/** 인코딩된 요청으로 계산한 지문 */
		return sb.append("Fingerprint: " + FingerprintUtil.compute(getEncoded()) + "\n").toString();
	}

}
