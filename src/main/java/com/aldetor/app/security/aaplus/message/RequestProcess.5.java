package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class RequestProcess extends MessageBase {

    /**
     * Builds the device-registration message from a Base64 ApplicationID. Returns 0 on success, 65
     * if Base64 decoding fails, and 66 if the ApplicationID, its ApplicationInfo or the public key
     * cannot be parsed or is missing. On failure setErrorDesc holds the reason and
     * deviceRegistBytes is left unchanged.
     */
    public int makeDeviceIDMsg(String certRequestMsg)
    {
        String methodName = "makeDeviceIDMsg";
        int ret = -1;

        byte[] requestBytes = null;
        try {
            requestBytes = HSJUtil.decodeB64(certRequestMsg);
        } catch(Exception e) {
            e.printStackTrace();
            System.out.println(logPrefix + "HSJUtil.decodeB64 : " + e.toString());
            setErrorDesc(String.format("Error in %s : %s", methodName, "Base64 Decoding Error"));
            return 65;
        }

        ByteArray byteArray = new ByteArray(requestBytes);
        ApplicationID applicationID = new ApplicationID();

        ret = applicationID.fromASN1Object(byteArray);

        if (ret != 0)
        {
            String strByteArray = byteArray.bin2str().toString();
            System.out.println(logPrefix + "applicationID.fromASN1Object : " + strByteArray);
            setErrorDesc(String.format("Error in %s : %s", methodName, "ApplicationID Parsing Error"));
            return 66;
        }

        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null)
        {
            System.out.println(logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in %s : %s", methodName, "ApplicationInfo Parsing Error"));
            return 66;
        }

        // Stored in the inherited field before the null check, so a null result still replaces any
        // earlier key.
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
        reqDeviceIDInfo.setRequestDate(getCurrentTime());
        reqDeviceIDInfo.setAaplusUrl(applicationInfo.getAaplusUrl());
        reqDeviceIDInfo.setAaplusPublickey(applicationInfo.getAaplusPublickey());
        // Device fields come from inherited state, which this method never sets.
        reqDeviceIDInfo.setDeviceUniqueInfo(deviceUniqueInfo);
        reqDeviceIDInfo.setDeviceUserInfo(deviceUserInfo);

        DeviceRegist deviceRegist = new DeviceRegist();
        deviceRegist.setDeviceType(deviceType);
        deviceRegist.setDeviceVersion(deviceVersion);
        deviceRegist.setPackageName(applicationInfo.getPackageName());
        deviceRegist.setReqDeviceIDInfo(reqDeviceIDInfo);

        // The encoded result is available only through this field, not the return value.
        deviceRegistBytes = deviceRegist.toASN1Object();

        return 0;
    }

}
