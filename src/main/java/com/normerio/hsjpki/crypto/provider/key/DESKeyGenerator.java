/*
 * Produces random 8-byte DES keys: it draws random bytes, gives each byte odd parity in its low
 * bit, and draws again while the key is weak, then wraps the bytes as a RawSecretKey labelled DES.
 * The init methods only replace the random source.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;

import java.security.SecureRandom;

public class DESKeyGenerator extends KeyGeneratorSpi {
	private SecureRandom random = new SecureRandom();
	/**
	 * Cover bits 1 to 7; bit 0 is left as the parity bit.
	 */
	private static byte[] PARITY_MASKS = {
			(byte) 0x02, (byte) 0x04, (byte) 0x08, (byte) 0x10,
			(byte) 0x20, (byte) 0x40, (byte) 0x80
	};
	
	/**
	 * 바이트 배열에 Parity Bit를 설정하는 메소드
	 */
	public static void setOddParity(byte[] bts, int offset) {
		for (int i = 0; i < 8; i++) {
			//패리티 비트를 제외한 나머지 7개 비트만 체크.
			int sum = 0;
			for (int j = 0; j < PARITY_MASKS.length; j++) {
				if ((bts[i + offset] & PARITY_MASKS[j]) == PARITY_MASKS[j]) {
					sum++;
				}
			}
			// 1 수가 홀수개면 0, 짝수개면 1 부터하는게 DES
			if ((sum & 1) > 0) {
				// Example: 0x03 has one set data bit (0x02), an odd count, so bit 0 is cleared to
				// give 0x02.
				bts[i + offset] = (byte) (bts[i + offset] & 0xFE);
			} else {
				bts[i + offset] = (byte) (bts[i + offset] | 0x01);
			}
		}
	}
	
	// 패리티 비트를 뺀 키가 네 개의 DES 약한 키 중 하나이면 약한 키로 본다.
	private boolean isWeakKey(byte[] inp) {
		// Masking with 0xfe drops the parity bits, so keys that differ only in parity are judged
		// alike.
		int word0 = ((inp[0] & 0xfe) << 8) | (inp[1] & 0xfe);
		int word1 = ((inp[2] & 0xfe) << 8) | (inp[3] & 0xfe);
		int word2 = ((inp[4] & 0xfe) << 8) | (inp[5] & 0xfe);
		int word3 = ((inp[6] & 0xfe) << 8) | (inp[7] & 0xfe);

		return word0 == word1 && word2 == word3 && ((word0 == 0 && word2 == 0) || (word0 == 0xfefe && word2 == 0xfefe)
				|| (word0 == 0xe0e0 && word2 == 0xf0f0) || (word0 == 0x1e1e && word2 == 0x0e0e));
	}
	

	@Override
	public SecretKey engineGenerateKey() {
		// The engineInit methods store the given source as is, so a null source is replaced here.
		if(this.random == null) {
			this.random = new SecureRandom();
		}
		byte[] bts = new byte[8];

		do {

			this.random.nextBytes(bts);
			setOddParity(bts, 0);
		} while(isWeakKey(bts));

		return new RawSecretKey(bts, "DES");
	}

	@Override
	public void engineInit(int keysize, SecureRandom random) {
		this.random = random;
	}

	@Override
	public void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
	}

	@Override
	public void engineInit(SecureRandom random) {
		this.random = random;
	}

}
