/*
 * Wraps a password char array as a KeySpec; getPassword returns the same array passed in, not a
 * copy.
 */
package com.normerio.hsjpki.crypto.spec;

import java.security.spec.KeySpec;

public class PBEKeySpec implements KeySpec{
	private char[] password;
	public PBEKeySpec(char[] password) {
		this.password = password;
	}
	
	public char[] getPassword() {
		return password;
	
	}
}
