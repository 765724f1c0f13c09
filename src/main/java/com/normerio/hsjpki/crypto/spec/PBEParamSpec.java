/*
 * Carries a salt byte array and an iteration count as algorithm parameters, stored exactly as
 * given and unchecked.
 */
package com.normerio.hsjpki.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

public class PBEParamSpec implements AlgorithmParameterSpec {

	private byte[] salt;
	private int iterationCount = 0;
	
	public PBEParamSpec(byte[] salt, int iterationCount) {
		this.salt = salt;
		this.iterationCount = iterationCount;
	}

	public int getIterationCount() {
		return iterationCount;
	}

	/**
	 * Returns the caller's original salt array, so later changes to that array show here.
	 */
	public byte[] getSalt() {
		return salt;
	}
}
