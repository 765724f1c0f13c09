/*
 * Encrypts or decrypts a whole byte array in one call, picking the engine by key length each time.
 * Callers set the direction, key and IV through init before calling doFinal.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.crypto.CipherFailure;
import com.normerio.hsjpki.crypto.KeyFailure;
import com.normerio.hsjpki.crypto.ParamFailure;
import com.normerio.hsjpki.crypto.provider.cipher.AES;
import com.normerio.hsjpki.crypto.LengthFailure;
import com.normerio.hsjpki.crypto.ModeFailure;
import com.normerio.hsjpki.process.BlockHelper;

public class BlockCipher {
	public static final int ENCRYPT_MODE = 1;
	public static final int DECRYPT_MODE = 2;

	public static final String ALGORITHM = "SEED";
	public static final String MODE = "CBC";

	private int mode = ENCRYPT_MODE;
	private String algorithmName = ALGORITHM;
	private String modeName = MODE;

	private AES cipher = new AES();
	private BlockHelper helper = new BlockHelper();
	private byte[] keyBytes = "".getBytes();

	private byte[] ivBytes = "".getBytes();

	/**
	 * 블록암호화 생성자
	 * 
	 * @param algorithmName  알고리즘 종류
	 * @param modeName       알고리즘 모드 종류
	 */
	public BlockCipher(String algorithmName, String modeName) {
		this.algorithmName = algorithmName;
		this.modeName = modeName;
	}

	/**
	 * Any mode value other than ENCRYPT_MODE, such as DECRYPT_MODE or 0, takes the decrypt branch.
	 */
	public byte[] doFinal(byte[] source) throws CipherFailure, KeyFailure, ParamFailure, LengthFailure, ModeFailure {
		// a 32-byte key is handled by AES, any other key by the configured block algorithm
		if (keyBytes.length == 32) {
			cipher.init(keyBytes, ivBytes);
			if (mode == ENCRYPT_MODE) {
				return cipher.encrypt(source);
			} else {
				return cipher.decrypt(source);
			}
		} else {
			// The constructor's algorithm and mode names are used only on this path, always with
			// PKCS5Padding.
			helper.init(algorithmName, modeName, "PKCS5Padding", keyBytes, ivBytes);
			if (mode == ENCRYPT_MODE) {
				return helper.encrypt(source);
			} else {
				return helper.decrypt(source);
			}
		}
	}

	/**
	 * Stores the given arrays by reference, so later changes by the caller affect the next doFinal
	 * call.
	 */
	public void init(int mode, byte[] key, byte[] iv) {
		this.mode = mode;
		keyBytes = key;
		ivBytes = iv;
	}
}
