package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

public class RequestProcess extends MessageBase {

    /**
     * Returns 0 on success. On failure it returns a code and sets the error text: 65 for Base64
     * decoding, 66 for parsing or a missing key, 52 for the nonce, 51 for key setup and 67 for
     * encryption.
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
        // Anything other than exactly 20 bytes is treated as a generation failure.
        if (clientNonce == null || clientNonce.length != 20) {
            System.out.println(String.valueOf(logPrefix) + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }
        RSAPublicKey key;
        try {
            // This stores the key in the rsaPublicKey field as well as in the local variable, so
            // the field changes even if encryption fails later.
            key = (RSAPublicKey) (rsaPublicKey = new RSAPublicKey(aaplusPublicKey));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(String.valueOf(logPrefix) + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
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
        if (encClientNonce == null) {
            System.out.println(String.valueOf(logPrefix) + "EncClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        // The device ID is parsed only after the nonce is encrypted. A bad device ID therefore
        // still leaves clientNonce, encClientNonce and rsaPublicKey overwritten on this object.
        DeviceID deviceID = new DeviceID();
        nRet = deviceID.fromASN1Object(devIdBytes);
        if (nRet != 0) {
            System.out.println(String.valueOf(logPrefix) + "deviceID.fromASN1Object : " + new ByteArray(devIdBytes).bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error"));
            return 66;
        }

        TokenRequest tokenRequest = new TokenRequest();
        // This uses deviceType as it stands on this object when the method is called.
        tokenRequest.setDeviceType(deviceType);
        tokenRequest.setEncClientNonce(encClientNonce);
        tokenRequest.setApplicationID(applicationID);
        tokenRequest.setDeviceID(deviceID);
        // The encoded request is the only success output, and it is left in tokenRequestBytes.
        tokenRequestBytes = tokenRequest.toASN1Object();

        return 0;
    }
}
