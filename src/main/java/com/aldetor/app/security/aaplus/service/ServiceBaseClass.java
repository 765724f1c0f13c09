/*
 * Keeps one error code and description, overwritten by each setter and read back through the
 * getters.
 */
package com.aldetor.app.security.aaplus.service;

public class ServiceBaseClass {
	private int errorCode = 0;
	private String errorDesc = "";
	
	public void clearError() {
		errorCode = 0;
		// After clearing, the description is null rather than the initial empty string.
		errorDesc = null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public int setError(int code, String desc) {
		errorCode = code;
		errorDesc = desc;
		// Returning the code lets a caller record and return an error in one statement.
		return code;
	}
	
	public void setErrorCode(int code) {
		errorCode = code;
	}
	
	public void setErrorDesc(String desc) {
		errorDesc = desc;
	}
}
