package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.x509.X509Certificate;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

	public X509Certificate getSignerCertificate(int signerID) throws PKCSException {

		// SignerInfo 인덱스를 확인한다.
		if (signerID < 0 || signerID >= signerInfos.size())
			throw new PKCSException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");

		// Any failure below, including the missing-certificate case and a failed verification, is
		// rethrown as one generic PKCSException without the original cause.
		try {
			SignerInfo signerInfo = (SignerInfo) signerInfos.elementAt(signerID);

			// 서명자 정보의 인증서 Identifier로 서명자 인증서를 찾는다.
			X509Certificate signerCert = findCertificate(signerInfo.getCertificateId());
			if (signerCert == null) {
				throw new PKCSException("서명을 검증하기 위한 인증서를 찾을 수 없습니다.");
			}

			// 서명자 인증서를 검증한다.
			verifyCertificate(signerCert.getIssuerName(), signerID);

			// Reached only when verifyCertificate returned without throwing.
			return signerCert;

		} catch (Exception exp) {
			throw new PKCSException("서명자의 인증서를 찾을 수 없습니다.");
		}
	}

	public AlgorithmID[] getDigestAlgorithms() {
		return digester.getDigestAlgorithms();
	}
}
