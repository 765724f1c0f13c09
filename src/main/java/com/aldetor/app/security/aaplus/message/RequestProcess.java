/*
 * Builds and checks the messages a client exchanges with the AA+ service, and keeps each result in
 * fields for the caller to read afterwards. makeDeviceIDMsg, makeTokenMsg and makeTokenMsgByHash
 * follow the same path: decode Base64 input, parse an ApplicationID, take its ApplicationInfo and
 * AA+ public key, then encode a DeviceRegist, a TokenRequest or a TokenRequest hash. The token
 * builders also create a 20-byte client nonce and encrypt it with an RSA key built from that
 * public key. makeVerifyMsg and parseToken unpack an AuthToken into device and service fields, and
 * verifyToken checks a token's signature. Every builder returns 0 on success or a numeric code
 * after calling setErrorDesc.
 */
package com.aldetor.app.security.aaplus.message;
import com.normerio.hsjpki.crypto.CipherHandler;
import com.normerio.hsjpki.toolkit.HSJUtil;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;
import java.security.KeyFactory;

// Stores four incoming string values in fields and then hands control to the
// shared processing step.

/*
 * Class RequestProcess
 * 요청 메시지 처리
 */

/**
 * 
 * @see com.aldetor.app.security.aaplus.message.MessageBase
 */
public class RequestProcess extends MessageBase {

	/**
	 * Put in front of console diagnostics by every builder except makeVerifyMsg, which logs with
	 * LOG_PREFIX instead.
	 */
	String logPrefix = "\t\tAAPLUS : RequestProcess ";
	
	private byte[] request = null;
	private byte[] response = null;
	private byte[] sessionKey = null;
	private byte[] signature = null;

	private CipherHandler cipherHandler = null;
	private String  reqId = "";
	private String serviceUrl = "";
	
    private String mAction = "";
    private String mDate = "";
    private String mTime = "";
    private int mProcessNumber = 0;
    private String mCurrentDirectory = "";
    private String mFileName = "";
    private String mCommandLine = "";
    private String mUserSID = "";
    private String mUserName = "";

	private String reqidentifier;
	private String reqdatetime;
	private String reqvalues;
	private String reqsignature;

	//-------------------------------------------------------------------------
	// コンストラクタ
	//-------------------------------------------------------------------------
	public RequestProcess(String identifer, String datetime, String values, String signature) {
		this.reqidentifier=identifer;
		this.reqdatetime = datetime;
		this.reqvalues = values;
		this.reqsignature = signature;

		// プロセスの開始
		processor.dispatch();
	}

	// 입력값의 SHA1 해시를 Base64 문자열로 반환한다.
	private String sha1Base64(byte[] input) throws NoSuchAlgorithmException {
		// The JCA resolves "SHA1" by name and a missing provider raises NoSuchAlgorithmException
		// to the caller. The 20-byte digest always encodes to a 28-character Base64 string,
		// because ceil(20/3) * 4 = 28.
		MessageDigest sha1 = MessageDigest.getInstance("SHA1");
		sha1.update(input);
		
		return HSJUtil.encodeB64(sha1.digest());
	}
	/**
	 * Request message 값을 반환한다.
	 * 
	 * @return Request message 값
	 */
	public byte[] getRequestMessage()
	{	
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
		// A new formatter is built on each call, so callers never share one SimpleDateFormat
		// instance. It uses the default time zone and a 24-hour HH, so the result is always 14
		// zero-padded digits.
		Calendar calendar = Calendar.getInstance();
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

    /**
     * Returns 65 if the Base64 fails to decode and 66 if the ApplicationID, its ApplicationInfo or
     * the AA+ public key is missing. On 0 the encoded DeviceRegist is left in deviceRegistBytes.
     * deviceUniqueInfo, deviceUserInfo, deviceType and deviceVersion are read from instance
     * fields, so they must hold the wanted values first; parseToken is one method here that fills
     * the first three.
     */
    public int makeDeviceIDMsg(String certRequestMsg)
    {
        String methodName = "makeDeviceIDMsg";
        // The -1 is never returned, because fromASN1Object overwrites ret before it is tested.
        int ret = -1;

        byte[] requestBytes = null;
        try {
            requestBytes = HSJUtil.decodeB64(certRequestMsg);
        } catch(Exception e) {
            e.printStackTrace();
            System.out.println(logPrefix + "HSJUtil.decodeB64 : " + e.toString());
            setErrorDesc(String.format("Error in %s : %s", methodName, "Base64 Decoding Error"));
            // Returns before any field is touched, so a decode failure leaves earlier results in
            // place.
            return 65;
        }

        ByteArray byteArray = new ByteArray(requestBytes);
        ApplicationID applicationID = new ApplicationID();

        // Any non-zero result from fromASN1Object counts as a parse failure and is mapped to 66,
        // whatever its actual value.
        ret = applicationID.fromASN1Object(byteArray);

        if (ret != 0)
        {
            // Logs the undecodable input by way of bin2str to help find the bad bytes.
            String strByteArray = byteArray.bin2str().toString();
            System.out.println(logPrefix + "applicationID.fromASN1Object : " + strByteArray);
            setErrorDesc(String.format("Error in %s : %s", methodName, "ApplicationID Parsing Error"));
            return 66;
        }

        ApplicationInfo applicationInfo = new ApplicationInfo();
        // The object made on the line above is replaced by this call's result, which may be null
        // and is tested next.
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null)
        {
            System.out.println(logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in %s : %s", methodName, "ApplicationInfo Parsing Error"));
            return 66;
        }

        // The key is stored in a field before the null check, so a null key also clears any
        // earlier value.
        aaplusPublicKey = applicationInfo.getAaplusPublickey();

        if (aaplusPublicKey == null)
        {
            System.out.println(logPrefix + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in %s : %s", methodName, "Get AAPlusPublicKey Error"));
            return 66;
        }

        ReqDeviceIDInfo reqDeviceIDInfo = new ReqDeviceIDInfo();
        reqDeviceIDInfo.setServiceName(applicationInfo.getServiceName());
        reqDeviceIDInfo.setPackageName(applicationInfo.getPackageName());
        // Stamps the request with the 14-digit local time from getCurrentTime.
        reqDeviceIDInfo.setRequestDate(getCurrentTime());
        reqDeviceIDInfo.setAaplusUrl(applicationInfo.getAaplusUrl());
        reqDeviceIDInfo.setAaplusPublickey(applicationInfo.getAaplusPublickey());
        reqDeviceIDInfo.setDeviceUniqueInfo(deviceUniqueInfo);
        reqDeviceIDInfo.setDeviceUserInfo(deviceUserInfo);

        DeviceRegist deviceRegist = new DeviceRegist();
        deviceRegist.setDeviceType(deviceType);
        deviceRegist.setDeviceVersion(deviceVersion);
        deviceRegist.setPackageName(applicationInfo.getPackageName());
        deviceRegist.setReqDeviceIDInfo(reqDeviceIDInfo);

        // Only the field carries the output, so callers must check for a 0 return before reading
        // deviceRegistBytes.
        deviceRegistBytes = deviceRegist.toASN1Object();

        return 0;
    }

    /**
     * Return codes are 65 for Base64 decoding, 66 for ApplicationID, ApplicationInfo, public key
     * or DeviceID problems, 52 for nonce generation, 51 for building the key and 67 for
     * encryption. The nonce is created and encrypted before the DeviceID is parsed, so a bad
     * device ID returns 66 after clientNonce and encClientNonce have already been overwritten.
     */
    public int makeTokenMsg(String appIdB64, String devIdB64) {
        byte[] appIdBytes;
        byte[] devIdBytes;

        try {
            appIdBytes = HSJUtil.decodeB64(appIdB64);
            devIdBytes = HSJUtil.decodeB64(devIdB64);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "HSJUtil.decodeB64 : " + e.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error"));
            return 65;
        }

        ByteArray appIdBytesArr = new ByteArray(appIdBytes);

        ApplicationInfo applicationInfo;
        com.aldetor.app.security.aaplus.message.ApplicationID applicationID = new com.aldetor.app.security.aaplus.message.ApplicationID();
        int nRet = applicationID.fromASN1Object(appIdBytesArr);
        if (nRet != 0) {
            System.out.println(String.valueOf(logPrefix) + "applicationID.fromASN1Object : " + appIdBytesArr.bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error"));
            return 66;
        }

        applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();
        if (applicationInfo == null) {
            System.out.println(String.valueOf(logPrefix) + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error"));
            return 66;
        }

        aaplusPublicKey = applicationInfo.getAaplusPublickey();
        if (aaplusPublicKey == null) {
            System.out.println(String.valueOf(logPrefix) + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error"));
            return 66;
        }

        // 20-byte client nonce
        clientNonce = NonceGenerator.generate(20);
        // Anything except exactly 20 bytes, including null, stops the request with code 52.
        if (clientNonce == null || clientNonce.length != 20) {
            System.out.println(String.valueOf(logPrefix) + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        try {
            // The returned factory is discarded. This call only checks that an RSA provider exists
            // and maps its absence to 51.
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }
        RSAPublicKey key;
        try {
            // One construction fills both the rsaPublicKey field and the local key used for
            // encryption. If the key bytes are rejected, the method returns 51.
            key = (RSAPublicKey) (rsaPublicKey = new RSAPublicKey(aaplusPublicKey));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            // A CryptoException and any other exception lead to the same log line and code 67.
            encClientNonce = ServiceCrypto.encryptByPublicKey(key, clientNonce);
        } catch (CryptoException e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "ServiceCrypto.encryptByPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "ServiceCrypto.encryptByPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }
        // A null ciphertext without an exception is also treated as an encryption failure.
        if (encClientNonce == null) {
            System.out.println(String.valueOf(logPrefix) + "EncClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        DeviceID deviceID = new DeviceID();
        // DeviceID takes the decoded bytes directly, with no ByteArray wrapper, unlike
        // ApplicationID.
        nRet = deviceID.fromASN1Object(devIdBytes);
        if (nRet != 0) {
            System.out.println(String.valueOf(logPrefix) + "deviceID.fromASN1Object : " + new ByteArray(devIdBytes).bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error"));
            return 66;
        }

        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setDeviceType(deviceType);
        tokenRequest.setEncClientNonce(encClientNonce);
        tokenRequest.setApplicationID(applicationID);
        tokenRequest.setDeviceID(deviceID);
        // The full ASN.1 encoding, with the parsed ApplicationID and DeviceID objects inside, goes
        // to tokenRequestBytes.
        tokenRequestBytes = tokenRequest.toASN1Object();

        return 0;
    }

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
		// Returns the same codes as makeTokenMsg. It differs in that the request carries hash
		// strings instead of the parsed objects, and its output is requestHash.
		byte[] transferKeyHash = null, deviceIdHash = null;
		// 입력 PARAM BASE64 decode
		try {
			transferKeyHash = HSJUtil.decodeB64(transferKeyHashB64);
			deviceIdHash = HSJUtil.decodeB64(deviceIdHashB64);
			
			// Both parameters are replaced by hashB64 of their decoded bytes, and those values
			// later go into the TokenRequest. An exception from hashB64 is caught here too, so it
			// also returns 65.
			transferKeyHashB64 = hashB64(transferKeyHash);
			deviceIdHashB64 = hashB64(deviceIdHash);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error"));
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
		// Only the length is logged, for example "20 bytes", never the nonce value.
		System.out.println(logPrefix + "ClientNonce : " + (clientNonce == null ? "null" : clientNonce.length + " bytes"));
		// Encrypt ClientNonce
		if (clientNonce != null && clientNonce.length == 20) {
			try {
				KeyFactory.getInstance("RSA");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				System.out.println(logPrefix + "KeyFactory.getInstance : " + e.toString());
				setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
				return 51;
			}
			
			RSAPublicKey publicKey = null;
			try {
				publicKey = (RSAPublicKey) (aaplusPublicKey = new RSAPublicKey(aaplusPublicKeyBytes));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(logPrefix + "RSAPublicKey : " + e.toString());
				setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
				return 51;
			}
			
			// ClientNonce는 AA+ 공개키로 암호화한다.
			try {
				// Any exception during encryption ends with code 67.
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
		// Runs only after a successful encryption path and catches a null result.
		if (encClientNonce == null) {
			System.out.println(logPrefix + "EncClientNonce is null");
			setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
			return 67;
		}
		
		// Parsing DeviceID 정보
		DeviceID deviceID = new DeviceID();
		// The DeviceID must still parse even though only its hash string goes into the request.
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
		// toASN1ObjectHash yields a hash of the request rather than its encoding, and requestHash
		// is the only output field this method sets.
		requestHash = tokenRequest.toASN1ObjectHash();
		
		return 0;
	}

    /**
     * Returns 65 on Base64 failure and 66 if the token, ApplicationID, ApplicationInfo or public
     * key fails. The token is parsed first, so the fields parseToken sets are already overwritten
     * even when a later step returns 66.
     */
    public int makeVerifyMsg(String appIDB64, String authTokenB64) {
        System.out.println(String.valueOf(this.LOG_PREFIX) + "makeVerifyMsg ApplicationIDB64 : " + appIDB64);
        System.out.println(String.valueOf(this.LOG_PREFIX) + "makeVerifyMsg AuthTokenB64 : [hidden]");
        byte[] appID = null;
        byte[] authToken = null;
        try {
            appID = HSJUtil.decodeB64(appIDB64);
            authToken = HSJUtil.decodeB64(authTokenB64);
            System.out.println(String.valueOf(this.LOG_PREFIX) + "Token : [hidden]");
        }  catch (Exception e) {
            e.printStackTrace();
            System.out.println(String.valueOf(this.LOG_PREFIX) + "HSJUtil.decodeB64 : " + e.toString());
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"BASE64 Decode Error"}));
            return 65;
        }

        //토큰 파싱 작업
        if (parseToken(authToken) != 0) {
            System.out.println(String.valueOf(this.LOG_PREFIX) + "parseToken : [hidden]");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"Token Parsing Error"}));
            return 66;
        }

        ByteArray appIDArray = new ByteArray(appID);
        ApplicationID applicationID = new ApplicationID();
        //App ID 파싱 작업
        if (applicationID.fromASN1Object(appIDArray) != 0) {
            System.out.println(String.valueOf(this.LOG_PREFIX) + "applicationID.fromASN1Object : " + appIDArray.bin2str().toString());
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"ApplicationID Parsing Error"}));
            return 66;
        }

        //App Info 파싱 작업
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();
        //App Info가 NULL일경우
        if (applicationInfo == null) {
            System.out.println(String.valueOf(this.LOG_PREFIX) + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"ApplicationInfo Parsing Error"}));
            return 66;
        }
        //AA+ Public Key 설정
        aaplusPublicKey = applicationInfo.getAaplusPublickey();
        if (aaplusPublicKey == null) {
            System.out.println(String.valueOf(this.LOG_PREFIX) + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"Get AAPlusPublicKey Error"}));
            return 66;
        }

        // Keeps the bytes of the Base64 text, not the decoded token in authToken. Base64 is ASCII,
        // so the result does not depend on the platform charset.
        authTokenBytes = authTokenB64.getBytes();
        return 0;
    }

	/**
	 * Returns 0 on success, or 66 if the token cannot be parsed; other failures surface as exceptions.
	 */
	public int parseToken(byte[] token)
	{
		// 1.토큰 Parsing
		AuthToken requestToken	= new AuthToken();
		AuthTokenInfo tokenInfo	= new AuthTokenInfo();

		// The token is handed over as a raw byte array, and any non-zero result becomes 66 without
		// setting an error description.
		if (requestToken.fromASN1Object(token) != 0)
		{
			return 66;
		}

		tokenInfo				= requestToken.getAuthTokenInfo();
		
		serviceName	    = tokenInfo.getServiceName();	// 서비스명
		packageName	    = tokenInfo.getPackageName();	// 패키지명
		deviceType       = tokenInfo.getDeviceType();    // Device Type
		appHash	        = tokenInfo.getAPPHash();	    // APP Hash
		// The length arrives as text. "1024" becomes 1024, and non-numeric text throws
		// NumberFormatException out of this method.
		appLen	            = Integer.parseInt(tokenInfo.getAPPLen()); // APP Length
		deviceUniqueInfo = tokenInfo.getDeviceUniqueInfo();  // Device Unique Info
		deviceUserInfo	= tokenInfo.getDeviceUserInfo();    // Device User Info
		serverNonce	    = tokenInfo.getServerNonce();	    // Server Nonce
		// Stores the Base64 text of the still-encrypted client nonce as it appears in the token,
		// not the nonce itself.
		clientNonce     = HSJUtil.encodeB64(tokenInfo.getEncClientNonce()); // 암호화된 Client Nonce (Base64)
		notAfter		    = tokenInfo.getNotAfter();		    // 유효기간 끝	
		return 0;
	}

	/**
	 * Returns 51 if no RSA provider exists or aaPlusKeyText does not form a key, 68 if the
	 * signature check fails, and 0 otherwise.
	 */
	public int verifyToken(byte[] token) {
		String errDesc;

		AuthToken authToken = new AuthToken();

		// Only checks that an RSA provider is available.
		try {
			// The factory is discarded, as in the builders. This call only checks that the
			// provider exists.
			KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException ee) {

			ee.printStackTrace();
			System.out.println("" + logPrefix + "" + "KeyFactory.getInstance"
					+ " : " + ee.toString());

			errDesc = String.format("Error in verifyToken : %s",
					"Set AAPlusPublicKey Error");
			setErrorDesc(errDesc);
			return 51;
		}

		try {
			// The key is rebuilt from aaPlusKeyText on every call and kept in aaPlusPublicKey.
			aaPlusPublicKey = new RSAPublicKey(aaPlusKeyText);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + logPrefix + "" + "RSAPublicKey"
					+ " : " + e.toString());

			errDesc = String.format("Error in verifyToken : %s",
					"Set AAPlusPublicKey Error");
			setErrorDesc(errDesc);
			return 51;
		}

		// The parse result is not inspected here. The outcome is decided by verify alone.
		authToken.fromASN1Object(token);

		// Only a false result from verify maps to 68. A true result falls through to 0.
		if (authToken.verify(aaPlusPublicKey) == false) {
			errDesc = String.format("Error in verifyToken : %s",
					"AuthToken Verify Error");
			setErrorDesc(errDesc);
			return 68;
		}

		return 0;
	}
}
