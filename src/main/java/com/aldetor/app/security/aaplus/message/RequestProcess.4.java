package com.aldetor.app.security.aaplus.message;
import com.normerio.hsjpki.toolkit.HSJUtil;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RequestProcess extends MessageBase
{
	// 입력값의 SHA1 해시를 Base64 문자열로 반환한다.
	private String sha1Base64(byte[] input) throws NoSuchAlgorithmException {
		// getInstance throws NoSuchAlgorithmException when no installed provider supplies SHA1.
		MessageDigest sha1 = MessageDigest.getInstance("SHA1");
		sha1.update(input);
		
		// The SHA-1 digest is always 20 bytes before encoding.
		return HSJUtil.encodeB64(sha1.digest());
	}
	/**
	 * Request message 값을 반환한다.
	 * 
	 * @return Request message 값
	 */
	public byte[] getRequestMessage()
	{	
		// The stored array itself is returned, so caller changes affect this object.
		return requestMessageValue;
	}
	
	/**
	 * AAPlus URL 값을 반환한다.
	 * 
	 * @return AAPlus URL 값
	 */
	public String getAAPlusURL()
	{
		return aaPlusUrlValue;
	}
	
	/**
	 * 암호화 전 Client nonce 값을 반환한다.
	 * 
	 * @return Client nonce 값
	 */
	public byte[] getClientNonce()
	{
		return clientNonceValue;
	}
	
	/**
	 * 현재 시간을 yyyyMMddHHmmss 형식으로 반환한다.
	 * 
	 * @return 현재 시간
	 */
	public String getCurrentTime()
	{
		Calendar calendar = Calendar.getInstance();
		// A new formatter per call, as SimpleDateFormat is not thread-safe; HH gives 24-hour time
		// in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");				
		return dateFormat.format(calendar.getTime());
	}
		
	/**
	 * 암호화된 Client nonce 값을 반환한다.
	 * 
	 * @return 암호화된 Client nonce 값
	 */
	public byte[] getEncClientNonce()
	{
		return encClientNonceValue;
	}
	
	/**
	 * 서버의 Public key 값을 반환한다.
	 * 
	 * @return 서버의 Public key 값
	 */
	public byte[] getServerPublicKey()
	{
		return serverPublicKeyValue;
	}
	
	/**
	 * 서버의 public key 객체를 반환한다.
	 * 
	 * @return 서버 public key
	 */
	public AAPlusPublicKey getServerPublicKeyToPublicKey(){
		return serverPublicKeyToPublicKeyValue;
	}
}
