package com.aldetor.app.security.aaplus.message;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class RequestProcess extends MessageBase
{
	/**
	 * Returns 0 on success, or 66 if the token cannot be parsed; other failures surface as exceptions.
	 */
	public int parseToken(byte[] token)
	{
		// 1.토큰 Parsing
		AuthToken requestToken	= new AuthToken();
		AuthTokenInfo tokenInfo	= new AuthTokenInfo();

		if (requestToken.fromASN1Object(token) != 0)
		{
			return 66;
		}

		tokenInfo				= requestToken.getAuthTokenInfo();
		
		serviceName	    = tokenInfo.getServiceName();	// 서비스명
		packageName	    = tokenInfo.getPackageName();	// 패키지명
		deviceType       = tokenInfo.getDeviceType();    // Device Type
		appHash	        = tokenInfo.getAPPHash();	    // APP Hash
		// parseInt throws if the APP length isn't a decimal integer, leaving the later fields
		// unset.
		appLen	            = Integer.parseInt(tokenInfo.getAPPLen()); // APP Length
		deviceUniqueInfo = tokenInfo.getDeviceUniqueInfo();  // Device Unique Info
		deviceUserInfo	= tokenInfo.getDeviceUserInfo();    // Device User Info
		serverNonce	    = tokenInfo.getServerNonce();	    // Server Nonce
		// The client nonce stays encrypted; it is only Base64-encoded.
		clientNonce     = HSJUtil.encodeB64(tokenInfo.getEncClientNonce()); // 암호화된 Client Nonce (Base64)
		notAfter		    = tokenInfo.getNotAfter();		    // 유효기간 끝	
		return 0;
	}
}
