/*
 * Generates PBE parameters: a random salt and an iteration count, wrapped in an
 * AlgorithmParameters object from the "hsjpki" provider. Either engineInit overload may set the
 * salt length and random source beforehand, and the spec overload also sets the iteration count;
 * otherwise an 8-byte salt and a count of 1 are used.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameterGeneratorSpi;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.NoSuchProviderException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;

import java.security.SecureRandom;

/**
 * PBE 알고리즘을 위한 매개변수를 생성하기 위한 추상 클래스의 구현 클래스
 */
public class PBEParameterGenerator extends AlgorithmParameterGeneratorSpi {

	private int saltLength = 8;
	private int iterationCount = 1;

	private SecureRandom secureRandom;

	@Override
	public AlgorithmParameters engineGenerateParameters() {
		try {
			// A null source, whether never set or passed as null to engineInit, is replaced here,
			// and later calls reuse the new one.
			if (secureRandom == null) {
				secureRandom = new SecureRandom();
			}
			byte[] salt = new byte[saltLength];
			secureRandom.nextBytes(salt);
			PBEParamSpec algorithmParameterSpec = new PBEParamSpec(salt,
					iterationCount);

			AlgorithmParameters algorithmParameters = AlgorithmParameters
					.getInstance("PBE", "hsjpki");

			algorithmParameters.init(algorithmParameterSpec);
			return algorithmParameters;
		} catch (InvalidParameterSpecException e) {
			// Checked failures are rethrown unchecked, keeping only the exception's text.
			throw new RuntimeException(e.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.toString());
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void engineInit(int keysize, SecureRandom random) {

		// keysize is taken as the salt length in bytes, so 16 gives a 16-byte salt.
		saltLength = keysize;

		secureRandom = random;
	}

	@Override
	public void engineInit(AlgorithmParameterSpec genparamspec,
			SecureRandom random) throws InvalidAlgorithmParameterException {

		// Stored before the type check, so the source is kept even when the spec is rejected.
		secureRandom = random;

		if (!(genparamspec instanceof PBEGenParameterSpec)) {
			throw new InvalidAlgorithmParameterException(
					"\ub9e4\uac1c\ubcc0\uc218\ub294 PBEGenParameterSpec\uc758 \uc778\uc2a4\ud134\uc2a4\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
		}

		PBEGenParameterSpec params = (PBEGenParameterSpec) genparamspec;

		// The spec's second value is the salt length and its first is the iteration count.
		saltLength = params.getSecondValue();

		iterationCount = params.getFirstValue();
	}
}
