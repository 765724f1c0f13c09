package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.AbstractKeyGenerator;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class TripleDESKeyGenerator extends AbstractKeyGenerator {

	private SecureRandom random;
	private int keyLength = 24;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.normerio.hsjpki.crypto.AbstractKeyGenerator#engineGenerateKey
	 * ()
	 */
	@Override
	public SecretKey engineGenerateKey() {

		// Falls back to a new SecureRandom when no init ran or null was passed.
		if (random == null) {
			random = new SecureRandom();
		} 

		byte[] keyBytes = new byte[keyLength];
		DESKeyGenerator generator = new DESKeyGenerator();
		generator.engineInit(random);

		// fill the key with consecutive 8-byte DES keys
		for(int i =0; i< keyLength; i+=8) {
			// Each pass copies one 8-byte DES key: 24 bytes take three keys, 16 take two.
			System.arraycopy(generator.engineGenerateKey().getEncoded() ,0, keyBytes, i, 8);
		}
		
		return new RawSecretKey(keyBytes, "DESede");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.normerio.hsjpki.crypto.AbstractKeyGenerator#engineInit(int,
	 * java.security.SecureRandom)
	 */
	@Override
	public void engineInit(int keysize, SecureRandom random) {
		
		this.random = random;
		// A keysize of 112 sets the length to 16 bytes; any other size sets it to 24 bytes.
		if(keysize == 112) {
			keyLength = 16;
		} else {
			keyLength = 24;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.normerio.hsjpki.crypto.AbstractKeyGenerator#engineInit(com.normerio
	 * .hsjpki.crypto.spec.AlgorithmParameterSpec, java.security.SecureRandom)
	 */
	@Override
	public void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {

		// Always rejects parameter specs.
		throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.normerio.hsjpki.crypto.AbstractKeyGenerator#engineInit(java.security
	 * .SecureRandom)
	 */
	@Override
	public void engineInit(SecureRandom random) {
		this.random = random;

	}

}
