/*
 * Holds the eleven values of an auth token and converts them to and from an ASN.1 encoding through
 * UtilPlainText. fromASN1Object decodes a byte array into an ordered list, checks that it has
 * exactly eleven entries and fills the fields by position. toASN1Object adds the fields back in
 * the same order and returns the encoded buffer. The getters and setters let callers read a parsed
 * token or build one before encoding. Ten values are held as text and one, the encrypted client
 * nonce, as raw bytes.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class AuthTokenInfo extends MessageBase {

    /**
     * Every field starts null and stays so until fromASN1Object succeeds or its setter is called.
     */
    private String serviceName = null;
    private String packageName = null;
    private String deviceType = null;
    private String appHash = null;
    private String appLen = null;

    private String deviceUniqueInfo = null;
    private String deviceUserInfo = null;

    private String serverNonce = null;
    /**
     * Kept as bytes, so it passes through both conversions without any charset decoding.
     */
    private byte[] encClientNonce = null;

    private String notAfter = null;
    private String randomProcess = null;

    /**
     * Returns 0 on success, 1 when the ASN.1 decoding fails and 2 when the list does not hold
     * exactly eleven entries. On 1 or 2 the error description is set and no field is changed.
     */
    public int fromASN1Object(byte[] aData) {
        UtilPlainText uplain = new UtilPlainText();
        int iResult = uplain.fromASN1Object(new ByteArray(aData));
        if (iResult != 0){
            this.setErrorDesc(String.format("AuthTokenInfo parsing error. fromASN1Object error=%d", iResult));
            return 1;
        }
        // Ten or twelve entries, for example, return 2, so adding a field means changing this
        // count together with both index lists.
        if (uplain.count() != 11){
            this.setErrorDesc(String.format("AuthTokenInfo parsing error. count error(def.11)=%d", uplain.count()));
            return 2;
        }

        // Indices 0 to 10 must match the order of the add calls in toASN1Object. new
        // String(byte[]) decodes with the platform default charset, the same one getBytes uses
        // when encoding.
        serviceName          = new String(uplain.getBytes(0));
        packageName          = new String(uplain.getBytes(1));
        deviceType           = new String(uplain.getBytes(2));
        appHash              = new String(uplain.getBytes(3));
        appLen               = new String(uplain.getBytes(4));
        deviceUniqueInfo     = new String(uplain.getBytes(5));
        deviceUserInfo       = new String(uplain.getBytes(6));
        serverNonce          = new String(uplain.getBytes(7));
        encClientNonce       = uplain.getBytes(8);
        notAfter             = new String(uplain.getBytes(9));
        randomProcess        = new String(uplain.getBytes(10));

        return 0;
    }
    /**
     * @return the appHash
     */
    public String getAPPHash() {
        return appHash;
    }

    /**
     * @return the appLen
     */
    public String getAPPLen() {
        return appLen;
    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @return the deviceUniqueInfo
     */
    public String getDeviceUniqueInfo() {
        return deviceUniqueInfo;
    }

    /**
     * @return the deviceUserInfo
     */
    public String getDeviceUserInfo() {
        return deviceUserInfo;
    }

    /**
     * @return the encClientNonce
     */
    public byte[] getEncClientNonce() {
        // Returns the stored array itself, so changes the caller makes to it alter this object's
        // value.
        return encClientNonce;
    }

    /**
     * @return the notAfter
     */
    public String getNotAfter() {
        return notAfter;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the randomProcess
     */
    public String getRandomProcess() {
        return randomProcess;
    }

    /**
     * @return the serverNonce
     */
    public String getServerNonce() {
        return serverNonce;
    }

    /**
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param appHash the appHash to set
     */
    public void setAPPHash(String appHash) {
        this.appHash = appHash;
    }

    /**
     * @param appLen the appLen to set
     */
    public void setAPPLen(String appLen) {
        this.appLen = appLen;
    }

    /**
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @param deviceUniqueInfo the deviceUniqueInfo to set
     */
    public void setDeviceUniqueInfo(String deviceUniqueInfo) {
        this.deviceUniqueInfo = deviceUniqueInfo;
    }

    /**
     * @param deviceUserInfo the deviceUserInfo to set
     */
    public void setDeviceUserInfo(String deviceUserInfo) {
        this.deviceUserInfo = deviceUserInfo;
    }

    /**
     * @param encClientNonce the encClientNonce to set
     */
    public void setEncClientNonce(byte[] encClientNonce) {
        this.encClientNonce = encClientNonce;
    }

    /**
     * @param notAfter the notAfter to set
     */
    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param randomProcess the randomProcess to set
     */
    public void setRandomProcess(String randomProcess) {
        this.randomProcess = randomProcess;
    }

    /**
     * @param serverNonce the serverNonce to set
     */
    public void setServerNonce(String serverNonce) {
        this.serverNonce = serverNonce;
    }

    /**
     * @param serviceName the serviceName to set
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Calling getBytes on a null String field throws NullPointerException, so every text field
     * must be set first, by parsing or by the setters.
     */
    public byte[] toASN1Object() {
        UtilPlainText uplain = new UtilPlainText();
        uplain.add(serviceName.getBytes());
        uplain.add(packageName.getBytes());
        uplain.add(deviceType.getBytes());
        uplain.add(appHash.getBytes());
        uplain.add(appLen.getBytes());
        uplain.add(deviceUniqueInfo.getBytes());
        uplain.add(deviceUserInfo.getBytes());
        uplain.add(serverNonce.getBytes());
        // Added as is, without charset encoding, at index 8.
        uplain.add(encClientNonce);
        uplain.add(notAfter.getBytes());
        uplain.add(randomProcess.getBytes());

        // The result can be passed back to fromASN1Object, which reads the same eleven positions.
        return uplain.toASN1Object().getBuffer();
    }
}
