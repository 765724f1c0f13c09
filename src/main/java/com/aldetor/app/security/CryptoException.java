/*
 * Checked exception that carries an integer error code and a message, each read through its own
 * getter; when a constructor omits them, the code stays zero and the message an empty string.
 */
package com.aldetor.app.security;

/** Crypto Service Exception */
public class CryptoException extends Exception {
    private static final long serialVersionUID = 46437658l;
	private int initialized = 1;

	private int errorCode = 0;

	private String errorMsg = "";

	/** Constructor */
	public CryptoException() {
		super();
	}

	/** Constructor */
	public CryptoException(int errorCode) {
		// No message goes to the superclass, so getMessage returns null while getErrorMsg returns
		// the empty default.
		super();
		this.errorCode = errorCode;
	}

	/** Constructor */
	public CryptoException(int errorCode, String errorMsg) {
		super(errorMsg);
		this.initialized = 1;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/** Constructor */
	public CryptoException(String message) {
		super(message);
		this.initialized = 1;
		this.errorMsg = message;
	}

	/** Get error code */
	public int getErrorCode() {
		return errorCode;
	}

	/** Get error message */
	public String getErrorMsg() {
		return errorMsg;
	}
}
