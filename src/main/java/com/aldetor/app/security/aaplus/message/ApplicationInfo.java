/*
 * Holds six application-description fields and converts them to and from an ASN.1 encoding built
 * by UtilPlainText, which keeps an ordered list of byte arrays. fromASN1Object fills the fields
 * from positions 0 to 5 and reports problems through its return code and setErrorDesc.
 * toASN1Object adds the fields back in the same order, so both methods must keep matching
 * positions. Text fields are converted with the platform default charset.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class ApplicationInfo extends MessageBase {
	
	private String serviceName = null; 
	private String packageName = null;
	private String generationDate = null;
	private String aaplusUrl = null;
	private byte[] aaplusPublickey = null;
	private String description = null;
	
	
	/**
	 * Returns 0 on success, 1 when decoding fails and 2 when the element count is not exactly six.
	 * On either failure no field is assigned, so earlier values remain.
	 */
	public int fromASN1Object(byte[] binASN1) {
		UtilPlainText plainText = new UtilPlainText();
		int error = plainText.fromASN1Object(new ByteArray(binASN1));
		
		if(error != 0) {
			setErrorDesc(String.format("ApplicationInfo parsing error. fromASN1Object error=%d", error));
			return 1;
		}
		
		if(plainText.count() != 6) {
			setErrorDesc(String.format("ApplicationInfo parsing error. count error(def.6)=%d", plainText.count()));
			return 2;
		}
		
		serviceName = new String( plainText.getBytes(0) );
		packageName = new String( plainText.getBytes(1) );
		generationDate = new String( plainText.getBytes(2) );
		aaplusUrl = new String( plainText.getBytes(3) );
		// The key stays as raw bytes, unlike the other five elements, which are decoded as text.
		aaplusPublickey = plainText.getBytes(4);
		description = new String( plainText.getBytes(5) );
		
		return 0;
	}
	public byte[] getAaplusPublickey() {
		return aaplusPublickey;
	}
	public String getAaplusUrl() {
		return aaplusUrl;
	}
	public String getDescription() {
		return description;
	}
	public String getGenerationDate() {
		return generationDate;
	}
	public String getPackageName() {
		return packageName;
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
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGenerationDate(String generationDate) {
		this.generationDate = generationDate;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	

	/**
	 * Every String field must be set first, since calling getBytes on a null field throws
	 * NullPointerException.
	 */
	public byte[] toASN1Object() {
		UtilPlainText plainText = new UtilPlainText();
		
		plainText.add(serviceName.getBytes());
		plainText.add(packageName.getBytes());
		plainText.add(generationDate.getBytes());
		plainText.add(aaplusUrl.getBytes());
		plainText.add(aaplusPublickey);
		plainText.add(description.getBytes());
		
		return plainText.toASN1Object().getBuffer();
	}
	
}
