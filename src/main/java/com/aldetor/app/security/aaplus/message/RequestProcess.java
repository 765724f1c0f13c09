package com.aldetor.app.security.aaplus.message;
import com.normerio.hsjpki.crypto.CipherHandler;

public class RequestProcess extends MessageBase {

	String logPrefix = "\t\tAAPLUS : RequestProcess ";
	
	/**
	 * Each byte buffer stays null until assigned, so readers must handle null.
	 */
	private byte[] request = null;
	private byte[] response = null;
	private byte[] sessionKey = null;
	private byte[] signature = null;

	private CipherHandler cipherHandler = null;
	private String  reqId = "";
	private String serviceUrl = "";
	
}
