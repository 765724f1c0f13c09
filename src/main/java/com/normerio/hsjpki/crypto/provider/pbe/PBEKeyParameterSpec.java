package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class PBEKeyParameterSpec implements AlgorithmParameterSpec {
	private byte[] salt;
	private byte[] password;
	private int iterationCount;
	private int keyLength;
	
	/**
	 * @description 생성자
	 * @param salt : 솔트 바이트 배열
	 * @param password : 패스워드 바이트 배열
	 * @param iterationCount : 반복 회수
	 * @param keyLength : 파생할 PBE Key 길이
	 */
	public PBEKeyParameterSpec(byte[] salt, byte[] password, int iterationCount, int keyLength) {
		// Both arrays are copied so later changes to the caller's arrays leave this spec
		// unchanged; a null salt or password throws NullPointerException.
		this.salt = salt.clone();
		this.password = password.clone();
		this.iterationCount = iterationCount;
		this.keyLength = keyLength;
	}
	
	// 솔트 반환
	public final byte[] getSalt() {
		// Returns the stored array itself, not a new copy.
		return salt;
	}
	
	// 패스워드 반환
	public final byte[] getPassword() {
		return password;
	}
	
	// 반복 회수 반환
	public final int getIterationCount() {
		return iterationCount;
	}

	// 파생 키 길이 반환
	public final int getKeyLength() {
		return keyLength;
	}
	
}
