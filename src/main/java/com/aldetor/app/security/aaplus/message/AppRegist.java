package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * Carries four registration fields that are decoded from, and encoded to, one ASN.1 element list
 * in a fixed order: service name, device type, package name, application id.
 */
public class AppRegist extends MessageBase {
/* 	Serivce name String 
	Calling device type String 
	Package name String 
	Application Id ApplicationID Application Id*/
	
	private String serviceName = null;                          //Serivce name 
	private String deviceType = null;                           //Calling device type
	private String packageName = null;                            //Package name String 
	private ApplicationID applicationID = null;                        //Application Id
	
	/**
	 * Returns 0 on success, 1 if the outer decode fails, 2 on a wrong element count and 3 if the
	 * application id fails; each failure also sets the error description.
	 */
	public int fromASN1Object(byte[] value) {
		UtilPlainText utilPlainText = new UtilPlainText();
		int ret = utilPlainText.fromASN1Object(new ByteArray(value));
		if( ret != 0 ) {
			setErrorDesc(String.format(
					"AppRegist parsing error. fromASN1Object error=%d", ret));
			return 1;
		}
		
		// Exactly four elements are required, so a list of 3 or 5 returns 2 before any field is
		// touched.
		if( utilPlainText.count() != 4 ) {
			setErrorDesc(String.format(
					"AppRegist parsing error. count error(def.4)=%d", utilPlainText.count()));
			return 2;
		}

		// The bytes become strings with the platform default charset, the same one getBytes() uses
		// when encoding.
		serviceName = new String(utilPlainText.getBytes(0));
		deviceType = new String(utilPlainText.getBytes(1));
		packageName = new String(utilPlainText.getBytes(2));

		// An existing ApplicationID, such as one given through the setter, is reused and filled in
		// place.
		if( applicationID == null ) applicationID = new ApplicationID();
		ret = applicationID.fromASN1Object(utilPlainText.get(3));
		if( ret != 0 ) {
			setErrorDesc(String.format(
					"AppRegist parsing error. applicationID.fromASN1Object error=%d", ret));
			return 3;
		}
		return 0;
	}
	
	public ApplicationID getApplicationID() {
		return applicationID;
	}
	
	public String getDeviceType() {
		return deviceType;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public void setApplicationID(ApplicationID applicationID) {
		this.applicationID = applicationID;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Writes the fields in the order fromASN1Object reads them; a null field throws
	 * NullPointerException.
	 */
	public byte[] toASN1Object() {
		UtilPlainText utilPlainText = new UtilPlainText();
		utilPlainText.add(serviceName.getBytes());
		utilPlainText.add(deviceType.getBytes());
		utilPlainText.add(packageName.getBytes());
		utilPlainText.add(applicationID.toASN1Object());
		return utilPlainText.toASN1Object().getBuffer();
	}
}
