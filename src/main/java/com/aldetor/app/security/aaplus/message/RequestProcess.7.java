package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

/*
 * Class RequestProcess
 * 요청 메시지 처리
 */
public class RequestProcess extends MessageBase {

	/*
	 * 토큰 요청 메시지 데이터 생성
	 * 입력 PARAM
	 * 	transferKeyHashB64 : ApplicationID 정보 (BASE64)
	 * 	deviceIdHashB64 : DeviceID 정보 (BASE64)
	 * 출력 PARAM
	 * 	clientNonce : 클라이언트 Nonce
	 * 	encClientNonce : AA+ 공개키로 암호화된 클라이언트 Nonce
	 * 	requestHash : TokenRequest 해시값
	 * 	errorDesc : 오류 발생시 오류 메시지 세팅된다.
	 * 수행 절차
	 * 	1. 입력받은 값으로 ApplicationID, DeviceID 정보를 구성한다.
	 * 	2. Token 요청 RequestMessage 정보를 생성한다.
	 * */
	public int makeTokenMsgByHash(String transferKeyHashB64, String deviceIdHashB64)
	{
		byte[] transferKeyHash = null, deviceIdHash = null;
		// 입력 PARAM BASE64 decode
		try {
			transferKeyHash = HSJUtil.decodeB64(transferKeyHashB64);
			deviceIdHash = HSJUtil.decodeB64(deviceIdHashB64);
			
			// The parameters are overwritten here, so the TokenRequest carries hashB64 of the
			// decoded bytes, not the caller's strings. The raw decoded bytes stay in
			// transferKeyHash and deviceIdHash for ASN.1 parsing below.
			transferKeyHashB64 = hashB64(transferKeyHash);
			deviceIdHashB64 = hashB64(deviceIdHash);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error"));
			// The return codes are 65 for a Base64 failure, 66 for a parse failure, 51 for key
			// setup, 52 for the nonce, 67 for encryption, and 0 for success.
			return 65;
		}
		
		// ApplicationID 파싱
		ByteArray asnData = new ByteArray(transferKeyHash);
		ApplicationID applicationID = new ApplicationID();
		if (applicationID.fromASN1Object(asnData) != 0) {
			System.out.println(logPrefix + "applicationID.fromASN1Object : " + asnData.bin2str().toString());
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error"));
			return 66;
		}
		
		// ApplicationInfo 획득
		ApplicationInfo applicationInfo =  new ApplicationInfo();
		applicationInfo = applicationID.getApplicationInfo();
		if (applicationInfo == null) {
			System.out.println(logPrefix + "applicationID.getApplicationInfo is null");
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error"));
			return 66;
		}
		
		// AAPLUSPublicKey 획득
		aaplusPublicKeyBytes = applicationInfo.getAaplusPublickey();
		if (aaplusPublicKeyBytes == null) {
			System.out.println(logPrefix + "applicationInfo.getAaplusPublickey is null");
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error"));
			return 66;
		}
		
		// 20바이트 ClientNonce 생성
		clientNonce = RandomUtil.generateRandomBytes(20);
		System.out.println(logPrefix + "ClientNonce : " + (clientNonce == null ? "null" : clientNonce.length + " bytes"));
		// Encrypt ClientNonce
		if (clientNonce != null && clientNonce.length == 20) {
			try {
				// The result is not kept. This only checks that an RSA KeyFactory is available,
				// and returns 51 when it is not.
				KeyFactory.getInstance("RSA");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				System.out.println(logPrefix + "KeyFactory.getInstance : " + e.toString());
				setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
				return 51;
			}
			
			RSAPublicKey publicKey = null;
			try {
				// This sets both the aaplusPublicKey field and the local key used for encryption.
				publicKey = (RSAPublicKey) (aaplusPublicKey = new RSAPublicKey(aaplusPublicKeyBytes));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(logPrefix + "RSAPublicKey : " + e.toString());
				setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
				return 51;
			}
			
			// ClientNonce는 AA+ 공개키로 암호화한다.
			try {
				encClientNonce = ServiceCrypto.encryptByPublicKey(publicKey, clientNonce);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
				setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
				return 67;
			}
			
		} else {
			System.out.println(logPrefix + "ClientNonce is null");
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
			return 52;
		}
		if (encClientNonce == null) {
			System.out.println(logPrefix + "EncClientNonce is null");
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
			return 67;
		}
		
		// Parsing DeviceID 정보
		DeviceID deviceID = new DeviceID();
		// DeviceID is parsed only after encryption, so a failure here returns 66 with clientNonce
		// and encClientNonce already set.
		if (deviceID.fromASN1Object(deviceIdHash) != 0) {
			System.out.println(logPrefix + "deviceID.fromASN1Object : " + new ByteArray(deviceIdHash).bin2str().toString());
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error"));
			return 66;
		}
		
		// RequestMessage 정보 생성/세팅
		TokenRequest tokenRequest = new TokenRequest();
		tokenRequest.setDeviceType(deviceType);
		tokenRequest.setEncClientNonce(encClientNonce);
		tokenRequest.setApplicationIDHashB64(transferKeyHashB64);
		tokenRequest.setDeviceIDHashB64(deviceIdHashB64);
		// requestHash is set only on this path. Every earlier return leaves it unchanged.
		requestHash = tokenRequest.toASN1ObjectHash();
		
		return 0;
	}
	
}
