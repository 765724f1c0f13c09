/*
 * Runs certificate roaming exchanges with a server over a socket and keeps the resulting key
 * material and status in instance fields. uploadCertificate sends an upload-init message, reads
 * the server certificate from the reply, then sends the held certificate and private key on the
 * same connection. downloadRoaming sends a download-init message, and when the response parses it
 * stores the returned certificate and key. Both report outcome as an int code plus a text message.
 * initData and the setters must fill host, port, keys and certificate data before these exchanges
 * run, and the processRoaming variants clamp the day count to 1..30 before delegating.
 */
package com.aldetor.app.security;

import unnamed.ExceptionMessages;


public class RoamingService{
	public static final int KEY_1 = 9;
	public static final int KEY_2 = 8;
	public static final int KEY_3 = 11;
	public static final int KEY_4 = 3;
	public static final int KEY_5 = 1;
	public static final int KEY_6 = 5;
	public static final int KEY_7 =  2;
	public static final int KEY_8 = 10;
	public static final int KEY_9 = 4;
	public static final int KEY_10 = 7;

    private String roamingToken = null;
    private int retryCount = -1;

    private String deviceId = null;
    private String sessionLabel = null;

    private byte[] cacheBytes = null;
    private byte[] extraBytes = null;

    private String  lastError = "";         // 마지막 오류메시지

    private int timeoutSeconds = 10;

    // Runs the one-time static setup when the class is loaded.
    static {
        SecurityBootstrap.initialize();
    }

    /**
     * Returns 0 on success. It returns 1 for missing input or undersized data, 3 when a message
     * cannot be built, 4 for socket failure or an empty reply, and 5 when server data cannot be
     * parsed. For example, a 999-byte certificate returns 1 with the message "Certificate data
     * length is 999".
     */
    private int uploadCertificate() {
        int u01Certificate = 0;
        this.mErrorMsg = "";
        // A port of 0 passes this check, and only negative ports are rejected.
        if (this.mServerAddress == null || this.mServerPort < 0 || this.mUploadInitKey == null) {
            u01Certificate = 1;
            this.mErrorMsg = "Input value setting error.";
            return u01Certificate;
        } else if (this.mCertData.length < 1000) {
            u01Certificate = 1;
            this.mErrorMsg = "Certificate data length is " + this.mCertData.length;
            return u01Certificate;
        } else if (this.mPrivateKeyData.length < 500) {
            u01Certificate = 1;
            this.mErrorMsg = "PrivateKey data length is " + this.mPrivateKeyData.length;
            return u01Certificate;
        } else {
            Exception e;
            byte[] msgUploadInit = null;
            byte[] serverRand = null;
            byte[] msgRequestUpload = null;
            MakeRoamingMessage makeMsg = new MakeRoamingMessage();
            try {
                // When no separate payload is set, the upload-init key is passed as both arguments
                // to makeUploadInit.
                if (this.uploadInitPayload == null || this.uploadInitPayload.length() < 1) {
                    msgUploadInit = makeMsg.makeUploadInit(this.mUploadInitKey, this.mUploadInitKey);
                } else {
                    msgUploadInit = makeMsg.makeUploadInit(this.uploadInitPayload, this.mUploadInitKey);
                }
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("makeUploadInit exception:" + e.toString());
                u01Certificate = 3;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("makeUploadInit exception:"));
                return u01Certificate;
            }
            if (msgUploadInit == null) {
                u01Certificate = 3;
                this.mErrorMsg = "UploadInit message is null";
                return u01Certificate;
            }
            // One socket carries both round trips. Every failure after connecting closes it before
            // returning, so no path leaves it open on error.
            ClientSocket clientSock = new ClientSocket();
            try {
                // Optional delay in seconds before connecting; -1 means none.
                int waitTime = this.mWaitTime;
                if (waitTime != -1) {
                    // The wait is given in seconds and converted to milliseconds, so a wait of 3
                    // sleeps for 3000.
                    clientSock.sleep(waitTime * 1000);
                }
                clientSock.connect(this.mServerAddress, this.mServerPort);
                // Sends the init message and returns the server reply, which the next step parses
                // as the server certificate.
                serverRand = clientSock.receive(msgUploadInit);
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("clientSock exception1:" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Socket exception2. SVR:" + this.mServerAddress + ",PORT:" + this.mServerPort;
                return u01Certificate;
            }
            if (serverRand == null) {
                try {
                    clientSock.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Recv data is null.";
                return u01Certificate;
            }
            byte[] serverCert = null;
            try {
                serverCert = makeMsg.parseServerCert(serverRand);
                if (serverCert == null) {
                    try {
                        clientSock.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    u01Certificate = 5;
                    this.mErrorMsg = "Server Certificate data is null.";
                    return u01Certificate;
                }
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("parseServerCert exception3:" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                u01Certificate = 5;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("parseServerCert exception:"));
                return u01Certificate;
            }
            try {
                // The server certificate from the first round trip is combined with the local
                // certificate and private key to build the second message.
                msgRequestUpload = makeMsg.makeRequestUpload(this.mCertData, this.mPrivateKeyData, serverCert);
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("makeRequestUpload exception:" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                u01Certificate = 3;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("makeRequestUpload exception4:"));
                return u01Certificate;
            }
            if (msgRequestUpload == null) {
                try {
                    clientSock.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                u01Certificate = 3;
                this.mErrorMsg = "RequestUpload message is null";
                return u01Certificate;
            }
            try {
                // Second exchange on the same connection. If close throws here, the catch closes
                // again and reports code 4, even though the reply was already received.
                serverRand = clientSock.receive(msgRequestUpload);
                clientSock.close();
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("clientSock exception(btMsgRequestUpload):" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Socket exception(btMsgRequestUpload). SVR:" + this.mServerAddress + ",PORT:" + this.mServerPort;
                return u01Certificate;
            }
            // The socket is already closed at this point, so this branch returns without closing
            // it.
            if (serverRand == null) {
                u01Certificate = 4;
                this.mErrorMsg = "Recv data is null.";
                return u01Certificate;
            }
            try {
                // Success means only that parsing did not throw. Its result is not read, and the
                // code stays at 0.
                makeMsg.parseResponseUpload(serverRand);
                return u01Certificate;
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("ERROR:" + e.toString());
                u01Certificate = 5;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("ERROR:"));
                return u01Certificate;
            }
        }
    }

	/**
	 * errcode moves from 3 to 4 to 5 as each stage completes, so each failure returns the code of
	 * the stage that failed. The result is 1 for bad input, 3 for the message, 4 for the socket
	 * and 5 for parsing. On success it returns the parser result, 0.
	 */
	private int downloadRoaming()
	{
		statusMessage = "";
		if( host == null || port < 0 || roamingKey == null )
		{
			statusMessage = "Input value setting error.";
			return 1;
		}

		MakeRoamingMessage mMsg = new MakeRoamingMessage();
		byte[] send = null;
		byte[] recv  = null;

		int errcode = 3;
		try
		{
			final String _deviceId = deviceId;
			final String _deviceOrRoamingKey;
			// A non-empty deviceId takes precedence, and roamingKey is used only when deviceId is
			// null or empty.
			if ((_deviceId != null) && (_deviceId.length() >= 1)) {
                _deviceOrRoamingKey = deviceId;
            } else {
                _deviceOrRoamingKey = roamingKey;
            }
			send = mMsg.makeDownloadInit(_deviceOrRoamingKey);

			if( send == null ) {
                statusMessage = "DownloadInt message is null";
                return errcode;
            }
			errcode = 4;
		}
		catch( Exception e ) {
            e.printStackTrace();
            System.out.println("makeDownloadInit exception:" + e.toString());
            statusMessage = "makeDownloadInit exception";
            return errcode;
        }

		RoamingSocket roamingSocket = null;
		try
		{
			roamingSocket = new RoamingSocket();
			{
				// -1 means no wait before connecting
				if (retryWaitSeconds != -1) {
                    // A wait of 2 seconds becomes 2000 milliseconds. The value -1 skips the pause
                    // entirely.
                    int millis = retryWaitSeconds * 1000;
                    roamingSocket.pause(millis);
                }
			}
			roamingSocket.connect(host, port);
			recv = roamingSocket.exchange(send);
			// The connection is closed right after the single exchange. A null reply is reported
			// with code 4, since errcode has not yet advanced.
			roamingSocket.close();
			if( recv == null ) {
                statusMessage = "Recv data is null.";
                return errcode;
            }
			errcode = 5;
		}
		catch( Exception e ) {
            e.printStackTrace();
            System.out.println("clientSock exception:" + e.toString());
            if (roamingSocket != null) {
                try {
                    roamingSocket.close();
                } catch (Exception ignored) {
                }
            }
            statusMessage = "Socket exception. SVR:" + host + ",PORT:" + port;
            return errcode;
        }

		try
		{
			// The roaming key is turned into bytes with the platform default charset. A nonzero
			// parse result is written into the message, but the method returns 5 rather than that
			// value.
			errcode = mMsg.parseResponaseDownload( recv, roamingKey.getBytes());
			if( errcode != 0 )
			{
				statusMessage = "Recv data parsing error(" + errcode + "):" + mMsg.getErrorMsg();
				return 5;
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.out.println("parseResponaseDownload exception:" + e.toString());
			statusMessage = "Recv data parsing exception:" + mMsg.getErrorMsg();
			return 5;
		}

		// The certificate and key are replaced only when parsing returned 0. Every failure path
		// leaves the previous values in place.
		certificate = mMsg.getCert();
		sessionKey = mMsg.getKey();
		return errcode;
	}

    /**
     * Предоставить сертификат открытого ключа пользователя
     * @return байтовое представление сертификата открытого ключа
     */
    
     public byte[] getCertificate() {
        // Returns the stored array itself, set either by setCertificate or by a successful
        // downloadRoaming.
        return certificate;
     }

    public String getErrorString() {
        return errorString;
    }

     /**
     * Предоставить закрытый ключ пользователя
     * @return байтовое представление закрытого ключа
     */
    public byte[] getPrivateKey() {
        return privateKey;
    }
    
    /**
     * Инициализация данными для работы с удостоверяющим центром
     * @param serverAddress     Адрес удостоверяющего центра
     * @param serverPort        Номер порта удостоверяющего центра
     * @param clientAlias       Идентификатор клиента
     * @param clientSecret      Секретное слово
     */
    
    public void initData(String serverAddress, int serverPort, 
            String clientAlias, String clientSecret) {
        
        // Each call overwrites all four connection fields. Nothing is validated here, and the
        // checks happen only when an exchange runs.
        this.serverAddress = serverAddress;
        this.serverPort    = serverPort;
        this.clientAlias   = clientAlias;
        this.clientSecret  = clientSecret;
    
    }

    /**
     * Инициализация данными для работы с удостоверяющим центром без идентификатора клиента
     * @param serverAddress Адрес удостоверяющего центра
     * @param serverPort    Номер порта удостоверяющего центра
     * @param clientSecret    Секретное слово
     */
    
    public void initData(String serverAddress, int serverPort, String clientSecret) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        // This overload clears any alias set by an earlier call.
        this.clientAlias = null;
        this.clientSecret = clientSecret;
    }

	/**
	 * PUT 요청을 위한 사전 체크 과정 
	 * @return               				0 정상, 1 서명 대상 데이터 생성 오류, 2 서명 대상 데이터 없음, 3 서명 검증 실패
	 */			
	public int initPutData(String timestamp, int resourceId, String signature, String certificate, byte[] serverRandom, byte[] clientRandom, String resourceData){
		// All put fields are stored before any check, so they keep these values even when the
		// method returns a nonzero code. The property value is reset to null.
		putTimestamp = timestamp;
		putResourceId = resourceId;
		putPropertyValue = null;
		putCertificate = certificate;
		putServerRandom = serverRandom;
		putClientRandom = clientRandom;
		byte[] tmp1;
		PutHelper verifier = null;

		try{
			// If building throws, the method returns 1. If it returns null, the method returns 2
			// and verification is skipped.
			tmp1 = SignedDataBuilder.buildSignedData(clientRandom, resourceData);
		}catch(Exception e){ 
			e.printStackTrace();
			return 1; 
		};
	
		if(tmp1 == null){ 
			return 2;
		}
		
		verifier = new PutHelper();
		try{
			// The signature string is converted with the platform default charset. It is checked
			// against the built data together with the server random, and a false result returns
			// 3.
			if(!verifier.verify(signature.getBytes(), tmp1, serverRandom)){ 
				return 3;
			}
		}catch(Exception e){ 
			// 검증 중 예외는 기록하고 서명 검증 실패로 처리한다
			e.printStackTrace(); 
			return 3;
		} 
		
		return 0;
	} 

    public int processRoaming()
    {
        // Uses whatever roamingDays already holds, without clamping it.
        return computeRoaming();
    }
    
    /**
     * 로밍 정보 반환.
     *
     * 로밍 정보를 응답한다.
     *
     */
    public int processPutRoaming(int day)
    {
		// 로밍 일수는 1..30 범위로 제한
		if(day < 1)
		{
			day = 1;
		}
		else if(day > 30)
		{
			day = 30;
		}
		// The clamped value is kept in roamingDays for applyRoaming. For example, 45 is stored as
		// 30, and 0 or any negative value is stored as 1.
		roamingDays = day;

        return applyRoaming();
    }
    
    /**
     * 서명정보 저장.
     *
     */
    public void setCertificate(byte[] cert) {
    	// Stores the caller's array reference. Later changes to that array are seen by
    	// getCertificate.
    	certificate = cert;
    }
    
    /**
     * 서명정보 저장.
     *
     */
    public void setPrivateKey(byte[] pk) {
    	// Stores the caller's array reference, which getPrivateKey returns as is.
    	privateKey = pk;
    }

    public int processRoaming(int day)
    {
		// 로밍 일수는 1..30 범위로 제한
		if(day < 1)
		{
			day = 1;
		}
		else if(day > 30)
		{
			day = 30;
		}
		// Same clamping as processPutRoaming, so 31 becomes 30 here too. The value then stays in
		// roamingDays for later no-argument processRoaming calls.
		roamingDays = day;
    	return computeRoaming();
    }
}
