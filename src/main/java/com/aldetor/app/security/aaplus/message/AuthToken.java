/*
 * Holds a signed authentication token. fromASN1Object splits a two-element encoded container into
 * the token info bytes and a signature. It keeps the raw info bytes and also parses them into an
 * AuthTokenInfo. verify checks the signature against those raw bytes with a public key, so it
 * succeeds only after a successful parse. toASN1Object rebuilds the container from the current
 * info object and signature.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.PublicKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

public class AuthToken extends MessageBase {

	//
	// 멤버변수
	//

	private AuthTokenInfo authTokenInfo = null; // 인증토큰정보(을) 를

	/**
	 * Set only by fromASN1Object; these are the exact received bytes the signature covers, so
	 * verify never depends on re-encoding.
	 */
	private byte[] infoBytes = null;  // 원문

	private byte[] signature = null; // 서명값(을) 를

	//
	// 메소드
	//

	// ASN.1 객체를 객체 내부로 가져온다.
	public int fromASN1Object(byte[] asn1Object) {
		// Returns 0 on success, or 1, 2 or 3 for a decode, element count or info parse failure,
		// with the reason kept through setErrorDesc.
		UtilPlainText plainText = new UtilPlainText();
		int ret = plainText.fromASN1Object(new ByteArray(asn1Object));

		if (ret != 0){
			setErrorDesc(String.format("AuthToken parsing error. fromASN1Object error=%d", ret));
			return 1;
		}

		if (plainText.count() != 2){
			setErrorDesc(String.format("AuthToken parsing error. count error(def.2)=%d", plainText.count()));
			return 2;
		}

		//----------------------------------
		// 인증 토큰 데이터를 가져와 파싱하고
		this.infoBytes = plainText.getBytes(0);

		if (this.authTokenInfo == null)
			this.authTokenInfo = new AuthTokenInfo();

		ret = this.authTokenInfo.fromASN1Object(infoBytes);
		if (ret != 0){
			setErrorDesc(String.format("AuthToken parsing error. authTokenInfo.fromASN1Object error=%d", ret));
			return 3;
		}
		//----------------------------------
		// 인증 토큰 서명 값을 넣는다.
		signature = plainText.getBytes(1);

		return 0;
	}

	/** 인증토큰정보(을) 를 조회한다. */
	public AuthTokenInfo getAuthTokenInfo() {
		return authTokenInfo;
	}

	/** 서명값(을) 를 조회한다. */
	public byte[] getSignature() {
		return signature;
	}

	/** 인증토큰정보(을) 를 설정한다. */
	public void setAuthTokenInfo(AuthTokenInfo authTokenInfo) {
		this.authTokenInfo = authTokenInfo;
	}

	/** 서명값(을) 를 설정한다. */
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	// 자기자신의 객체를 ASN.1 객체로 변환한다.
	public byte[] toASN1Object() {
		UtilPlainText plainText = new UtilPlainText();
		// Encodes from authTokenInfo rather than infoBytes, and throws NullPointerException if no
		// info was set or parsed.
		plainText.add(this.authTokenInfo.toASN1Object());
		plainText.add(this.signature);

		return plainText.toASN1Object().getBuffer();
	}

	//
	// 서명값을 검증하여 유효한 경우 true를 리턴
	//
	public boolean verify(PublicKey key) {

		// A token built only through the setters has no infoBytes and fails here.
		if (this.infoBytes == null)
			return false;

		if (this.signature == null)
			return false;

		try {
			if (!ServiceCrypto.verifySignatureByPublicKey(key, this.infoBytes, this.signature))
				return false;
		} catch (Exception e) {
			setErrorDesc(String.format("AuthToken verify error:%s", e.toString()));
			return false;
		}

		return true;
	}
}
