/*
 * Collects error descriptions in one buffer: setErrorDesc appends to it, getErrorDesc reads it
 * back as one string and clearError empties it; the class also carries a fixed set of integer code
 * constants.
 */
package com.aldetor.app.security.aaplus.message;

public class MessageBase {	
	/** Collected error descriptions, separated by newlines. */
	private StringBuffer errorBuffer;
	
	/**
	 * These codes are final instance fields, not static ones, so they are read through an
	 * instance.
	 */
	public final int CODE_0 = 0;
	public final int CODE_1 = 1;
	public final int CODE_2 = 2;
	public final int CODE_3 = 3;
	public final int CODE_4 = 4;	
	public final int CODE_5 = 5;
	public final int CODE_6 = 6;
	public final int CODE_7 = 7;
	public final int CODE_8 = 8;
	public final int CODE_9 = 9;
	public final int CODE_10 = 10;
	public final int CODE_11 = 11;
	public final int CODE_99 = 99;
	public final int CODE_51 = 51;
	
	public final int CODE_52 = 52;
	
	public final int CODE_53 = 53;
	
	public final int CODE_54 = 54;
	
	public final int CODE_55 = 55;
	
	public final int CODE_56 = 56;
	
	public final int CODE_57 = 57;
	
	public final int CODE_58 = 58;
	
	public final int CODE_59 = 59;
	
	public final int CODE_60 = 60;
	
	public final int CODE_61 = 61;
	
	public final int CODE_62 = 62;
	
	public final int CODE_63 = 63;
	
	public final int CODE_64 = 64;
	
	public final int CODE_65 = 65;
	
	public final int CODE_66 = 66;
	
	public final int CODE_67 = 67;
	
	public final int CODE_68 = 68;
	
	public final int CODE_69 = 69;

	public MessageBase() {
		super();
		
		errorBuffer = new StringBuffer();
	}

	/**
	 * An empty buffer is left as it is, so only a buffer holding text is replaced.
	 */
	public void clearError() {
		if (errorBuffer.length() > 0) {
			errorBuffer = null;
			errorBuffer = new StringBuffer();
		}
	}
	
	/**
	 * Gives an empty string when nothing has been recorded since construction or the last clear.
	 */
	public String getErrorDesc() {
		return errorBuffer.toString();
	}
	
	/**
	 * Only the first entry goes in without a separator: "a" then "b" yields "a\nb". A null desc is
	 * appended as the text "null".
	 */
	public void setErrorDesc(String desc) {
		if (errorBuffer.length() < 1) {
			errorBuffer.append(desc);
		} else {
			errorBuffer.append("\n").append(desc); 
		}
	}
}
