/*
 * Reads and writes a four-element token request sequence in two layouts. In both, the first two
 * elements are the device type and the encrypted client nonce. In one layout the last two elements
 * are nested ApplicationID and DeviceID encodings; in the other they are Base64 hash strings. The
 * parse methods return 0 on success, or a nonzero code after recording an error description. The
 * encode methods store defaults for missing parts before writing them.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * TokenRequest
 * @implNote
 * TokenRequest ::= SEQ.4 /UTF8String,OCTETSTRING,ApplicationID,DeviceID/
 * 
 */
public class TokenRequest extends MessageBase{

	private String	deviceType = null;
	private byte[]	encClientNonce	= null;
	private ApplicationID	applicationID	= null;
	private DeviceID	deviceID	= null;
	/**
	 * Set only by the hash layout. The hash parse leaves applicationID and deviceID as they were.
	 */
	private String applicationIDHashB64 = null;
	private String deviceIDHashB64 = null;
	
	/**
	 * Returns 1 if the outer parse fails and 2 if the count is not four. Returns 3 if either
	 * nested parse fails, so the code alone does not tell which one failed. Fields assigned before
	 * a failure keep their new values.
	 */
	public int fromASN1Object(byte[] buf) {
		UtilPlainText	utilPlainText	=	new UtilPlainText();
		int nResult = utilPlainText.fromASN1Object(new ByteArray(buf));
		if(nResult != 0) {
			setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", nResult));
			return 1;
		}
		if(utilPlainText.count() != 4) {
			setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", utilPlainText.count()));
			return 2;
		}
		// new String uses the platform default charset.
		this.deviceType = new String(utilPlainText.getBytes(0));
		this.encClientNonce = utilPlainText.getBytes(1);
		// An existing instance is reused, so parsing overwrites an object that a caller may have
		// passed to setApplicationID.
		if(this.applicationID == null) this.applicationID = new ApplicationID();
		// The application ID is parsed from the element object, while the device ID is parsed from
		// that element's raw bytes.
		nResult = this.applicationID.fromASN1Object(utilPlainText.get(2));
		if(nResult != 0) {
			setErrorDesc(String.format("TokenRequest parsing error. applicationID.fromASN1Object error=%d", nResult));
			return 3;
		}
		if(this.deviceID == null) this.deviceID = new DeviceID();
		nResult = this.deviceID.fromASN1Object(utilPlainText.getBytes(3));
		if(nResult != 0) {
			setErrorDesc(String.format("TokenRequest parsing error. deviceID.fromASN1Object error=%d", nResult));
			return 3;
		}
		return 0;
	}

	/**
	 * Uses the same codes 1 and 2 as fromASN1Object. Nothing nested is parsed here, so it never
	 * returns 3.
	 */
	public int fromASN1ObjectHash(byte[] buf) {
		UtilPlainText	utilPlainText	=	new UtilPlainText();
		int nResult = utilPlainText.fromASN1Object(new ByteArray(buf));
		if(nResult != 0) {
			setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", nResult));
			return 1;
		}
		if(utilPlainText.count() != 4) {
			setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", utilPlainText.count()));
			return 2;
		}
		this.deviceType = new String(utilPlainText.getBytes(0));
		this.encClientNonce = utilPlainText.getBytes(1);
		this.applicationIDHashB64 = new String(utilPlainText.getBytes(2));
		this.deviceIDHashB64 = new String(utilPlainText.getBytes(3));
		return 0;
	}

	public ApplicationID getApplicationID() {
		return applicationID;
	}

	public String getApplicationIDHashB64() {
		return applicationIDHashB64;
	}

	public DeviceID getDeviceID() {
		return deviceID;
	}

	public String getDeviceIDHashB64() {
		return deviceIDHashB64;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public byte[] getEncClientNonce() {
		return encClientNonce;
	}

	public void setApplicationID(ApplicationID applicationID) {
		this.applicationID = applicationID;
	}

	public void setApplicationIDHashB64(String applicationIDHashB64) {
		this.applicationIDHashB64 = applicationIDHashB64;
	}

	public void setDeviceID(DeviceID deviceID) {
		this.deviceID = deviceID;
	}

	public void setDeviceIDHashB64(String deviceIDHashB64) {
		this.deviceIDHashB64 = deviceIDHashB64;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setEncClientNonce(byte[] encClientNonce) {
		this.encClientNonce = encClientNonce;
	}

	public byte[] toASN1Object() {
		UtilPlainText	utilPlainText	= new UtilPlainText();
		utilPlainText.add(this.deviceType);
		utilPlainText.add(this.encClientNonce);
		// A null ID is replaced by a default instance stored in the field, so later getters return
		// that instance instead of null.
		if(this.applicationID == null) this.applicationID = new ApplicationID();
		utilPlainText.add(this.applicationID.toASN1Object());
		if(this.deviceID == null) this.deviceID = new DeviceID();
		utilPlainText.add(this.deviceID.toASN1Object());
		return utilPlainText.toASN1Object().getBuffer();
	}

	public byte[] toASN1ObjectHash() {
		UtilPlainText	utilPlainText	= new UtilPlainText();
		utilPlainText.add(this.deviceType);
		utilPlainText.add(this.encClientNonce);
		// Null hashes become empty strings and are written back to the fields, so encoding changes
		// this object's state.
		if(this.applicationIDHashB64 == null) this.applicationIDHashB64 = "";
		utilPlainText.add(this.applicationIDHashB64);
		if(this.deviceIDHashB64 == null) this.deviceIDHashB64 = "";
		utilPlainText.add(this.deviceIDHashB64);
		return utilPlainText.toASN1Object().getBuffer();
	}

}
