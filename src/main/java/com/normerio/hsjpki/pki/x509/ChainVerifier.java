package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.DistinguishedName;
import com.normerio.hsjpki.crypto.cert.Certificate;
import com.normerio.hsjpki.crypto.cert.ChainVerificationException;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ExceptionMessages;

/**
 * 인증서 체인 검증 유틸리티 클래스.
 * <p>
 * 인증서 체인의 서명 상태, 발행자-주체자 이름 일치 여부, 확장 필드의 유효성을 검사합니다.
 * {@link #buildChain(X509Certificate, X509Certificate[])}의 결과를 {@link #verifyChain(X509Certificate[])}에 넘겨
 * 전체 검증을 수행할 수 있습니다.
 * </p>
 *
 * <p><b>사용 예시:</b></p>
 * <pre>
 * // 시작 인증서에서 자가 서명 인증서까지 인증 경로 구성 후 검증
 * ChainVerifier verifier = new MyChainVerifier(); // isTrustedRoot 구현 필요
 * X509Certificate[] path = ChainVerifier.buildChain(targetCert, allCerts);
 * verifier.verifyChain(path); // 인증 경로 검증
 * </pre>
 */
public abstract class ChainVerifier {

	/**
	 * 인증서의 X.509 확장 필드를 검사합니다.
	 * <p>
	 * 인덱스 0의 종단 인증서: BasicConstraints가 CA(cA=true)면 오류<br>
	 * 인덱스 1 이상의 CA 인증서: BasicConstraints가 cA=false이면 오류,
	 * keyUsage에 인증서 서명 비트(0x20)가 없으면 오류
	 * </p>
	 *
	 * @param aChain 검증 대상 인증 경로
	 * @param aCIdx 검증할 인증서의 위치 인덱스
	 * @throws ChainVerificationException 확장 필드 오류 또는 알 수 없는 필수(Critical) 확장 발견 시
	 */
	public void checkExtensions(X509Certificate[] aChain, int aCIdx) throws ChainVerificationException {
		X509Certificate Cert = aChain[aCIdx];

		if (!(Cert instanceof X509Certificate)) {
			// 기타 인증서는 무시(Ignore) 한다.
			return;
		}

        X509BasicExtension ext;
		// A certificate with no extensions skips every check below, unless it must act as a CA.
		Enumeration exts = Cert.getExtensions();
		if (exts == null) {
			if (aCIdx > 0 && !isTrustedRoot(Cert)) {
				throw new ChainVerificationException(
						"확장필드 오류: 인덱스 " + aCIdx + "의 인증서에 기본 제약(basicConstraints) 확장 필드가 없습니다.");
			}
			return;
		}
		boolean hasBasicConstraints = false;

		while (exts.hasMoreElements()) {
			// Every element is cast to X509BasicExtension, so any other element type raises
			// ClassCastException.
			ext = (X509BasicExtension)exts.nextElement();
			ObjectID oid = ext.getObjectID();
			if (oid.equals(BasicConstraints.OID)) {
				BasicConstraints bcExt = (BasicConstraints)ext;
				hasBasicConstraints = true;
				if (bcExt.isCA()) {
					if (aCIdx == 0) {
						throw new ChainVerificationException("확장필드 오류: 인덱스 0의 인증서가 CA 인증서로 표시되어 있습니다.");
					}

					// PathLenConstraint 확장필드 처리
					int pathLenC = bcExt.getPathLenConstraint();
					// pathLenConstraint limits how many CA certificates may sit below this one,
					// and the end-entity certificate at index 0 is not counted. For example, a
					// certificate at index 3 has two CAs below it (indices 1 and 2). A value of 1
					// fails because 1 < 2, while 2 passes. A value of -1 means no limit is
					// applied.
					if (pathLenC != -1 && pathLenC < aCIdx - 1) {
						throw new ChainVerificationException("확장필드 오류: 경로 길이(pathLenConstraint)가 잘못 되었습니다.");
					}
				}
				else {
					// CA 인증서가 아닌 것으로 표시된 인증서는 종단 인증서(인덱스 0)여야 한다.
					if (aCIdx != 0) {
						throw new ChainVerificationException(
								"확장필드 오류: 인덱스 " + aCIdx + "의 인증서가 CA 인증서가 아닌 것으로 표시되어 있습니다.");
					}
				}
			}
			else if (oid.equals(KeyUsage.OID)) {
				KeyUsage kuExt = (KeyUsage)ext;
				// 인덱스 1 이상의 인증서는 인증서 서명 비트(0x20)가 설정되어 있어야 한다.
				if (aCIdx > 0) {
					int kuBits = kuExt.getUsageBits();
					if ((kuBits & 0x20) == 0x00) {
						// 인증서 서명 사용이 허용되어 있지 않음.
						throw new ChainVerificationException("확장필드 오류: 키 용도(keyUsage)에 인증서 서명이 허용되지 않았습니다.");
					}
				}
			}
			else if ( // 아래 목록에 없는 CRITICAL 확장필드
					!(oid.equals(AuthorityKeyID.OID) ||
                            oid.equals(CRLDistributionPoints.OID) ||
                            oid.equals(CRLNumber.OID) ||
                            oid.equals(ExtendedKeyUsage.OID) ||
                            oid.equals(IssuerAltName.OID) ||
                            oid.equals(PolicyMappings.OID) ||
                            oid.equals(ReasonCode.OID) ||
                            oid.equals(PolicyConstraints.OID) ||
                            oid.equals(SubjectAltName.OID) ||
                            oid.equals(SubjectKeyID.OID) ||
                            oid.equals(CertificatePolicies.OID))
						&&
						ext.isCritical()) {
				// 처리할 수 없는 주요(critical) 확장필드가 있음
				throw new ChainVerificationException("처리할 수 없는 주요(CRITICAL) 확장 필드: " + ext.getObjectID());
			}
		}
		if (aCIdx > 0 && !hasBasicConstraints && !isTrustedRoot(Cert)) {
			throw new ChainVerificationException(
					"확장필드 오류: 인덱스 " + aCIdx + "의 인증서에 기본 제약(basicConstraints) 확장 필드가 없습니다.");
		}
	}

	/**
	 * 인증 경로의 각 서명과 DName 일치 여부를 검증합니다.
	 * <p>
	 * 검증 순서: (1) 인덱스 1 이상에서 앞쪽 인증서의 발급자 DN과 현재 인증서의 주체 DN이 일치하는지 확인<br>
	 * (2) 인접한 두 인증서 간 서명 검증 수행<br>
	 * (3) 자가 서명 인증서는 자체 검증 수행<br>
	 * (4) 각 인증서의 확장 필드 검사 (checkExtensions 호출)<br>
	 * (5) 현재 인증서가 신뢰 앵커이면 검증 종료<br>
	 * (6) checkLastRootValidity가 true면 신뢰 앵커가 아닌 인증서의 유효기간 확인
	 * </p>
	 *
	 * @param aChain              검증 대상 인증서 체인 배열
	 * @param isReplaceNode       인증서 체인의 순서를 뒤집을 것인지 결정
	 * @param checkLastRootValidity  신뢰 앵커가 아닌 인증서의 유효 기간 검사 여부
	 * @return 체인이 유효하면 {@code true}
	 * @throws ChainVerificationException 경로 오류, 이름 불일치, 서명 오류 등의 문제가 생겼을 때
	 * @see #verifyChain(X509Certificate[]) 기본값 (isReplaceNode = false, checkLastRootValidity = true)으로 호출
	 */
	public boolean verifyChain(X509Certificate[] aChain, boolean isReplaceNode,
							   boolean checkLastRootValidity) throws ChainVerificationException {
		int len = aChain.length;
		int iBegin;

		if (isReplaceNode) { // 체인이 반대방향으로 되어 있을 경우 변환
			// The reversal writes into a new array, so the caller's array keeps its order.
			X509Certificate[] tmpChain = new X509Certificate[len];
			for (int i = 0; i < len; i++) {
				tmpChain[i] = aChain[len - i - 1];
			}
			aChain = tmpChain;
		}

		iBegin = 0;
		// An empty chain never enters the loop and ends in the "no trusted root" exception.
		while (iBegin < len) {
			// Any exception in this body, including the ChainVerificationException thrown here, is
			// rewrapped by the catch below.
			try {
				if (iBegin > 0) {
					// 첫번째 인증서(목표 기관의 Root CA 인증서 또는 시작 인증서 인 경우를 제외하고) 에 대해서
					// 발행자와 주체자의 Dname을 비교한다. 순서대로 구성된 체인에서만 사용한다.
					if (!aChain[iBegin].getSubjectX500Principal()
							.equals(aChain[iBegin-1].getIssuerX500Principal())) {
						// 체인 유효성 검증 실패 (이전 인증서의 발행자 Dname과 현재 인증서의 주체자 Dname 값이 다름)
						throw new ChainVerificationException("인증서 체인이 손상되어 제대로 연결할 수 없습니다.");
					}
					// The previous certificate is verified with this certificate's key, so the
					// chain must run from the starting certificate toward the root. The name match
					// is checked before the signature.
					aChain[iBegin - 1].verify(aChain[iBegin].getPublicKey());
				}

				// The self-signature is checked before the trust test, so a trusted root's own
				// signature is also verified.
				if (aChain[iBegin].getSubjectX500Principal()
						.equals(aChain[iBegin].getIssuerX500Principal())) {
					// 자가 서명 인증서인 경우은 자신의 서명값을 검증한다
					aChain[iBegin].verify(aChain[iBegin].getPublicKey()); // 자가 서명 검증
				}

				// 인증서 확장 필드 검증
				checkExtensions(aChain, iBegin);

				// Returning at the first trusted certificate means later array entries are never
				// examined. This test comes before the validity check, so the anchor's validity
				// period is not checked.
				if (isTrustedRoot(aChain[iBegin])) {
					return true;
				}

				// 신뢰 앵커가 아니면 유효 기간을 검사하고 다음 인증서로 진행
				if (checkLastRootValidity) {
					aChain[iBegin].checkValidity();
				}
				iBegin++;
			}
			catch(Exception e) {
				// 검증 중 발생한 모든 오류를 체인 검증 오류로 감싼다
				throw new ChainVerificationException(ExceptionMessages.describe(e,
						new StringBuilder("인증서 체인 오류 발생!\n")));
			}
		}
		// 체인 내에서 신뢰 앵커에 도달하지 못함
		throw new ChainVerificationException("인증서 체인에서 신뢰할 수 있는 루트 인증서를 찾을 수 없습니다.");
	}

	/**
	 * 기본 설정(isReplaceNode = false, checkLastRootValidity = true)으로 인증 경로 서명을 검증합니다.
	 *
	 * @param aChain 검증 대상 인증서 체인 배열
	 * @return 체인이 유효하면 {@code true}
	 * @throws ChainVerificationException 서명 또는 경로 구성 오류 발생 시
	 * @see #verifyChain(X509Certificate[], boolean, boolean)
	 */
	public boolean verifyChain(X509Certificate[] aChain) throws ChainVerificationException {
		return verifyChain(aChain, false, true);
	}

	/**
	 * 대상 인증서로부터 자가 서명 인증서까지의 인증 경로를 구성합니다.
	 * <p>
	 * 현재 인증서의 발급자 DN과 일치하는 주체자 인증서를 풀에서 반복적으로 탐색합니다.
	 * 자기 서명 인증서(주체=발급자)에 도달하면 경로 구성 완료.
	 * </p>
	 *
	 * @param certification 인증 경로의 시작점이 되는 종단 인증서
	 * @param cert_list     경로 구성에 사용 가능한 후보 인증서 배열
	 * @return 시작 인증서부터 자가 서명 인증서 순서로 정렬된 인증서 배열
	 * @throws ChainVerificationException 발행자와 일치하는 인증서를 풀에서 찾을 수 없을 때
	 */
	public static X509Certificate[] buildChain(X509Certificate certification, X509Certificate[] cert_list)
			throws ChainVerificationException {

		// The pool is cloned so matched entries can be nulled without touching the caller's array.
		X509Certificate[] certs = (X509Certificate[])cert_list.clone();
		Vector vCerts = new Vector();
		vCerts.addElement(certification); // 첫번째 인증서를 등록한다

		X509Certificate currCert;
		// A Vector enumeration sees elements appended after it was created, so each pass picks up
		// the issuer added in the previous pass.
		Enumeration eCerts = vCerts.elements();
		while (true) {
			currCert = (X509Certificate)eCerts.nextElement();
			DistinguishedName subjectDName = currCert.getSubjectX500Principal();
			DistinguishedName issuerDName = currCert.getIssuerX500Principal();

			int i;
			// Equal subject and issuer names end the path here. No signature is checked in this
			// method.
			if (subjectDName.equals(issuerDName)) {
				// 주체와 발급자가 같으면(자가 서명) 경로 구성을 종료한다.
				break;
			}
			else {
				for (i = 0; i < certs.length; i++) {
					X509Certificate cert = certs[i];
					if (cert != null) {
						if (cert.getSubjectX500Principal().equals(issuerDName)) {
							vCerts.addElement(certs[i]); // 발급자 인증서를 경로에 추가한다.
							// Nulling the matched entry stops it from being chosen again. Each
							// pass either ends the loop or uses up one pool entry, so the path
							// holds at most cert_list.length + 1 certificates.
							certs[i] = null;
							break;
						}
					}
				}
			}

			// certs has the same length as cert_list, so a full scan without a match leaves i
			// equal to that length.
			if (i == cert_list.length) { // 발급자 인증서를 찾지 못함
				throw new ChainVerificationException(
						"인증서 체인이 불완전합니다. 발급자 " + issuerDName + "에 대한 인증서를 찾을 수 없습니다.");
			}
		}
		// 구성된 경로를 배열로 복사
		X509Certificate[] ret = new X509Certificate[vCerts.size()];
		vCerts.copyInto(ret);
		return ret;
	}

	/**
	 * 주어진 인증서가 신뢰하는 앵커(Trusted Root CA) 인지 여부를 판단합니다.
	 * <p>
	 * 구현체는 자신이 신뢰하는 루트 인증서 목록과 비교하여 결과를 반환해야 합니다.
	 * </p>
	 *
	 * @param aCert 검증할 인증서 (신뢰 앵커 여부를 확인할 대상)
	 * @return aCert가 신뢰 앵커이면 {@code true}
	 */
	public abstract boolean isTrustedRoot(Certificate aCert);
}
