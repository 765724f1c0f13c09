/*
 * Holds an eleven-field auth token message and converts it to and from a UtilPlainText encoding.
 * fromASN1Object fills every field from a parsed buffer, or returns a nonzero code after recording
 * an error description. The setters fill the fields for toASN1Object, which writes them back in
 * the same slot order that fromASN1Object reads.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class AuthTokenInfoPlusPH extends MessageBase{
	private String serviceName 				= null; //  서비스명 $ServiceName
	private String packageName 				= null;	//	패키지명	$PackageName
	private String deviceType 				= null;	//	디바이스 타입	$DeviceType
	private String appHash 					= null;	//	앱 해시	$APPHash
	private String appLen 					= null;	//	앱 길이	$AppLen
	private String deviceUniqueInfo			= null; //	기기 고유 정보	$DeviceUniqueInfo
	private String deviceUserInfo			= null; //	기기 사용자 정보	$DeviceUserInfo
	private String serverNonce 				= null;	//	서버 난수	$ServerNonce
	/**
	 * The only field kept as raw bytes: slot 8 is stored and written as is, never decoded to or
	 * encoded from text.
	 */
	private byte[] encClientNonce			= null; //	암호화된 클라이언트 난수	$EncClientNonce
	private String notAfter 				= null;	//	서버 지정 일자	$NotAfter
	private String processString 			= null;	//	process String	$ProcessString
	

	/**
	 * Returns 0 on success, 1 when UtilPlainText cannot parse the bytes, and 2 when the item count
	 * is not exactly 11; on either failure no field is changed.
	 */
	public int fromASN1Object(byte[] bytes){
		UtilPlainText asn1Object = new UtilPlainText();
		
		int ret = asn1Object.fromASN1Object(new ByteArray(bytes));
		if(ret != 0) {
			setErrorDesc(String.format("AuthTokenInfo parsing error. fromASN1Object error=%d", ret));
			return 1;
		}
		
		// Each slot index below is fixed, so a buffer with 10 or 12 items is rejected instead of
		// being partly mapped.
		if(asn1Object.count() != 11) {
			setErrorDesc(String.format("AuthTokenInfo parsing error. count error(def.11)=%d", asn1Object.count()));
			return 2;
		}
		
		// Text slots are decoded with the platform default charset, which matches the getBytes
		// calls in toASN1Object when both run under the same default.
		serviceName				= new String(asn1Object.getBytes(0));
		packageName				= new String(asn1Object.getBytes(1));
		deviceType				= new String(asn1Object.getBytes(2));
		appHash					= new String(asn1Object.getBytes(3));
		appLen					= new String(asn1Object.getBytes(4));
		deviceUniqueInfo		= new String(asn1Object.getBytes(5));
		deviceUserInfo			= new String(asn1Object.getBytes(6));
		serverNonce				= new String(asn1Object.getBytes(7));
		encClientNonce			= asn1Object.getBytes(8); 
		notAfter				= new String(asn1Object.getBytes(9));
		processString			= new String(asn1Object.getBytes(10));
		
		return 0;
	}
	
	public String	getAPPHash(){
		return(appHash);
	}
	public String	getAPPLen(){
		return(appLen);
	}
	public String	getDeviceType(){
		return(deviceType);
	}
	public String	getDeviceUniqueInfo(){
		return(deviceUniqueInfo);
	}
	public String	getDeviceUserInfo(){
		return(deviceUserInfo);
	}
	public byte[] getEncClientNonce(){
		return(encClientNonce);
	}
	public String	getNotAfter(){
		return(notAfter);
	}
	public String	getPackageName(){
		return(packageName);
	}
	public String	getProcessString(){
		return(processString);
	}
	public String getServerNonce(){
		return(serverNonce);
	}
	public String	getServiceName(){
		return(serviceName);
	}
	
	public void	setAPPHash(String v){
		appHash = v;
	}
	public void	setAPPLen(String v){
		appLen = v;
	}
	public void	setDeviceType(String v){
		deviceType = v;
	}
	public void	setDeviceUniqueInfo(String v){
		deviceUniqueInfo = v;
	}
	public void	setDeviceUserInfo(String v){
		deviceUserInfo = v;
	}
	public void	setEncClientNonce(byte[] v){
		encClientNonce = v;
	}
	public void	setNotAfter(String v){
		notAfter = v;
	}
	public void	setPackageName(String v){
		packageName = v;
	}
	public void	setProcessString(String v){
		processString = v;
	}
	public void setServerNonce(String v){
		serverNonce = v;
	}
	public void	setServiceName(String v){
		serviceName = v;
	}
	
	/**
	 * All ten String fields must be non-null, because getBytes on a null field throws
	 * NullPointerException. The add order must stay equal to the slot indexes read in
	 * fromASN1Object so that a round trip keeps each value in its own field.
	 */
	public byte[] toASN1Object(){
		UtilPlainText asn1Object = new UtilPlainText();
		asn1Object.add(serviceName.getBytes());
		asn1Object.add(packageName.getBytes());
		asn1Object.add(deviceType.getBytes());
		asn1Object.add(appHash.getBytes());
		asn1Object.add(appLen.getBytes());
		asn1Object.add(deviceUniqueInfo.getBytes());
		asn1Object.add(deviceUserInfo.getBytes());
		asn1Object.add(serverNonce.getBytes());
		asn1Object.add(encClientNonce);
		asn1Object.add(notAfter.getBytes());
		asn1Object.add(processString.getBytes());
		return(asn1Object.toASN1Object().getBuffer());
	}
}
