package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class RequestProcess extends MessageBase {

    /**
     * Returns 0 on success, 65 when either input fails Base64 decoding, and 66 when the token,
     * application ID, its info or the public key cannot be obtained. Every failure also sets the
     * error description.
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
        // The field is assigned before this check, so on this failure it is left holding null.
        if (aaplusPublicKey == null) {
            System.out.println(String.valueOf(this.LOG_PREFIX) + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", new Object[]{"Get AAPlusPublicKey Error"}));
            return 66;
        }

        // Keeps the bytes of the Base64 text itself, encoded with the platform default charset,
        // not the decoded token parsed above.
        authTokenBytes = authTokenB64.getBytes();
        return 0;
    }
}
