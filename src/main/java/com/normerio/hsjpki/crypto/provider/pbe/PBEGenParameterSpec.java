/*
 * Carries a password-based-encryption iteration count and key size as a parameter spec, set once
 * in the constructor and read back through the two getters.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class PBEGenParameterSpec implements AlgorithmParameterSpec {

	//------------------------
	// Member Variables
	//------------------------
	private int firstValue;
	private int secondValue;

	//------------------------
	// Constructor & Initializer
	//------------------------

	public PBEGenParameterSpec(int iterationCount, int keySize) {
		// Constructor arguments map by position: new PBEGenParameterSpec(1000, 128) makes
		// getFirstValue() return 1000 (iteration count) and getSecondValue() return 128 (key
		// size).
		this.firstValue = iterationCount;
		this.secondValue = keySize;
	}

	//------------------------
	// Getters & Setters
	//------------------------
	public int getSecondValue() {
		return secondValue;
	}

	public int getFirstValue() {
		return firstValue;
	}
}
