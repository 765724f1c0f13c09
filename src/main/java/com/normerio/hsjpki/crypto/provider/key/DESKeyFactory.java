package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.KeyException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SecretKeyFactorySpi;
import com.normerio.hsjpki.crypto.spec.DESKeySpec;
import com.normerio.hsjpki.crypto.spec.DESedeKeySpec;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;

/**
 * Secret key factory for DES keys.
 */
public final class DESKeyFactory extends SecretKeyFactorySpi {

	// Key spec classes, loaded lazily by name on first use.
	private Class secretKeySpecClass;
	private Class desedeKeySpecClass;
	private Class desKeySpecClass;

	/**
	 * Loads a class by name, turning a missing class into NoClassDefFoundError.
	 */
	private static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// This is an Error, so the KeyException handler in engineGetKeySpec does not catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Converts the secret key into a key spec of the requested class.
	 */
	@Override
	public KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
		try {
			if (desKeySpecClass == null) {
				desKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESKeySpec");
			}
			// isAssignableFrom matches the requested class or any superclass of it, so the first
			// branch that fits wins. Keep this DES, DESede, SecretKeySpec order.
			if (keySpec.isAssignableFrom(desKeySpecClass))
				return new DESKeySpec(key.getEncoded());

			if (desedeKeySpecClass == null) {
				desedeKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESedeKeySpec");
			}
			if (keySpec.isAssignableFrom(desedeKeySpecClass))
				return new DESedeKeySpec(key.getEncoded());

			if (secretKeySpecClass == null) {
				secretKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.SecretKeySpec");
			}
			if (keySpec.isAssignableFrom(secretKeySpecClass))
				return new SecretKeySpec(key.getEncoded(), key.getAlgorithm());

			throw new InvalidKeySpecException("\ud0a4\ub97c \ud0a4 \uba85\uc138\ub85c \ubcc0\ud658\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
		} catch (KeyException e) {
			throw new InvalidKeySpecException("\ud0a4 \uba85\uc138\uac00 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}
    }

	/**
	 * Creates a secret key from a DESKeySpec or SecretKeySpec.
	 */
	@Override
	public SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        // A SecretKeySpec keeps its own algorithm name, so it need not be DES.
        if (keySpec instanceof SecretKeySpec) {
            return new RawSecretKey((SecretKeySpec)keySpec);
        }

		DESKeySpec desKeySpec = null;
		if (keySpec instanceof DESKeySpec) {
			desKeySpec = (DESKeySpec) keySpec;
		} else {
			throw new InvalidKeySpecException("DESKeySpec \ub610\ub294 SecretKeySpec\ub9cc \ud5c8\uc6a9\ub429\ub2c8\ub2e4.");
		}

		// The algorithm is always "DES" for a DESKeySpec.
		return new RawSecretKey(desKeySpec.getKey(), "DES");
	}

	/**
	 * Copies the given key into a raw secret key.
	 */
	@Override
	public SecretKey engineTranslateKey(SecretKey key) {
		// The algorithm name is carried over unchecked, so a non-DES key also passes.
		return new RawSecretKey(key.getEncoded(), key.getAlgorithm());
	}
}
