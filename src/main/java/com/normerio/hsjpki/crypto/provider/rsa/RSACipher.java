package com.normerio.hsjpki.crypto.provider.rsa;

import java.security.SecureRandom;

import com.normerio.hsjpki.crypto.AbstractCipher;

/**
 * RSA 패딩 + 알고리즘 구현(Cipher Mode)
 */
public class RSACipher extends AbstractCipher {
	/**
	 * Block type bytes as in PKCS#1 v1.5: 2 marks encryption padding, 1 marks signature padding.
	 */
	private static final int PAD_TYPE_ENCRYPT = 2;
	private static final int PAD_TYPE_SIGN = 1;
	private int opmode;
	private SecureRandom random;
	private RSAPublicKey publicKey;
	private RSAPrivateKey privateKey;
	private int inputCount = 1;
	private int bufferOffset = -1;

}
