/*
 * Base for key specs that expose an encoded byte form and name its format.
 */
package com.normerio.hsjpki.crypto.spec;

public abstract class EncodedKeySpec implements KeySpec {

	public abstract byte[] getEncoded();
	
	public abstract String getFormat();
	
}
