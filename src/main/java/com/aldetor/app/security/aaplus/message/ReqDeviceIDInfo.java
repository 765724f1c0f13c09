/*
 * Holds a device ID request of seven fields and converts it to and from an ASN.1 encoding through
 * UtilPlainText, which keeps the fields as an ordered list of byte arrays. fromASN1Object fills
 * the fields from bytes, and toASN1Object writes them back in the same order, so both methods must
 * keep positions 0 to 6 aligned.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class ReqDeviceIDInfo 
extends MessageBase
{
	private String serviceName		= null;
	private String packageName		= null;
	private String requestDate		= null;
	private String aaplusUrl		= null;
	private byte[] aaplusPublickey	= null;
	private String deviceUniqueInfo	= null;
	private String deviceUserInfo	= null;
		
	/**
	 * Returns 0 on success, 1 if decoding fails and 2 if the element count is not exactly seven;
	 * on either error it sets the error description and leaves the fields unchanged. For example,
	 * input holding six elements returns 2.
	 */
	public int fromASN1Object(byte[] data) {
		UtilPlainText enc = new UtilPlainText();
		int ret = enc.fromASN1Object(new ByteArray(data));
		if (ret != 0) {
			setErrorDesc(String.format(
				"ReqDeviceIDInfo parsing error. fromASN1Object error=%d", ret));
			return 1;
		} else if (enc.count() != 7) {
			setErrorDesc(String.format(
				"ReqDeviceIDInfo parsing error. count error(def.7)=%d", enc.count()));
			return 2;
		}

		// Uses the platform default charset, the same one getBytes() uses in toASN1Object.
		this.serviceName	= new String(enc.getBytes(0));
		this.packageName	= new String(enc.getBytes(1));
		this.requestDate	= new String(enc.getBytes(2));
		this.aaplusUrl		= new String(enc.getBytes(3));
		// Element 4 stays as raw bytes and is not turned into a String.
		this.aaplusPublickey	= enc.getBytes(4);
		this.deviceUniqueInfo	= new String(enc.getBytes(5));
		this.deviceUserInfo		= new String(enc.getBytes(6));

		return 0;
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes it also changes this message.
	 */
	public byte[] getAaplusPublickey() {
		return aaplusPublickey;
	}

	public String getAaplusUrl() {
		return aaplusUrl;
	}

	public String getDeviceUniqueInfo() {
		return deviceUniqueInfo;
	}

	public String getDeviceUserInfo() {
		return deviceUserInfo;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setAaplusPublickey(byte[] aaplusPublickey) {
		this.aaplusPublickey = aaplusPublickey;
	}

	public void setAaplusUrl(String aaplusUrl) {
		this.aaplusUrl = aaplusUrl;
	}

	public void setDeviceUniqueInfo(String deviceUniqueInfo) {
		this.deviceUniqueInfo = deviceUniqueInfo;
	}

	public void setDeviceUserInfo(String deviceUserInfo) {
		this.deviceUserInfo = deviceUserInfo;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Every String field must be non-null here, since getBytes() on null throws
	 * NullPointerException.
	 */
	public byte[] toASN1Object() {
		UtilPlainText enc = new UtilPlainText();
		enc.add(serviceName.getBytes());
		enc.add(packageName.getBytes());
		enc.add(requestDate.getBytes());
		enc.add(aaplusUrl.getBytes());
		enc.add(aaplusPublickey);
		enc.add(deviceUniqueInfo.getBytes());
		enc.add(deviceUserInfo.getBytes());
		return enc.toASN1Object().getBuffer();
	}
}
