/*
 * Converts a device registration message between its fields and an ASN.1-encoded list of four byte
 * entries held by UtilPlainText. Parsing fills three strings from entries 0 to 2 and hands entry 3
 * to ReqDeviceIDInfo, while encoding writes them back in that same order.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class DeviceRegist extends MessageBase {

	private String deviceType =  null;
	private String deviceVersion = null;
	private String packageName = null;
	private ReqDeviceIDInfo reqDeviceIDInfo = null;
	
	/**
	 * Returns 0 on success and sets an error description on each failure: 1 if the outer decode
	 * fails, 2 if the entry count is not 4, 3 if the nested decode fails.
	 */
	@Override
	public int	fromASN1Object(byte [] aNSI)
	{
		UtilPlainText plainText = new UtilPlainText();
		int nRet = plainText.fromASN1Object ( new ByteArray(aNSI));
		if (nRet != 0) {
			setErrorDesc(String.format("DeviceRegist parsing error. fromASN1Object error=%d", nRet));
			return 1;
		}
		
		if (plainText.count() != 4) {
			setErrorDesc(String.format("DeviceRegist parsing error. count error(def.4)=%d", plainText.count()));
			return 2;
		}
		// Bytes are decoded with the platform default charset, the same one getBytes uses when
		// encoding.
		deviceType = new String(plainText.getBytes(0));
		deviceVersion = new String(plainText.getBytes(1));
		packageName = new String(plainText.getBytes(2));
		// An instance already set through the setter is reused and overwritten in place.
		if (reqDeviceIDInfo == null) reqDeviceIDInfo = new ReqDeviceIDInfo();
		nRet = reqDeviceIDInfo.fromASN1Object(plainText.getBytes(3));
		// The three strings already hold the new values when this failure returns 3.
		if (nRet != 0) {
			setErrorDesc(String.format("DeviceRegist parsing error. reqDeviceIDInfo.fromASN1Object error=%d", nRet));
			return 3;
		}
		return 0;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public ReqDeviceIDInfo getReqDeviceIDInfo() {
		return reqDeviceIDInfo;
	}

	public void setDeviceType(String value) {
		deviceType = value;
	}

	public void setDeviceVersion(String value) {
		deviceVersion = value;
	}

	public void setPackageName(String value) {
		packageName = value;
	}

	public void setReqDeviceIDInfo(ReqDeviceIDInfo reqDeviceIDInfo) {
		this.reqDeviceIDInfo = reqDeviceIDInfo;
	}

	@Override
	public byte[]	toASN1Object()
	{
		UtilPlainText plainText = new UtilPlainText();
		// All four fields must be non-null here, and the add order must match parse indices 0 to
		// 3.
		plainText.add(deviceType.getBytes());
		plainText.add(deviceVersion.getBytes());
		plainText.add(packageName.getBytes());
		plainText.add(reqDeviceIDInfo.toASN1Object());
		return plainText.toASN1Object().getBuffer();
	}

}
