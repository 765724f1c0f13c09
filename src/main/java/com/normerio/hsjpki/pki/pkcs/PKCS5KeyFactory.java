/*
 * Converts between password-based keys and their specs: PBEKeySpecs become PBEKeys, PBEKeys become
 * password-only specs, and any secret key is rebuilt as a PBEKey.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SecretKeyFactorySpi;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

public final class PKCS5KeyFactory extends SecretKeyFactorySpi {

	@Override
	public KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
		// The key type is checked before the requested spec class.
		if (!(key instanceof PBEKey)) throw new InvalidKeySpecException("PBEKey만 변환할 수 있습니다.");
		// Requests for PBEKeySpec or one of its supertypes pass this check; a PBEKeySpec holding
		// only the password is returned.
		if (!keySpec.isAssignableFrom(PBEKeySpec.class)) throw new InvalidKeySpecException("키를 KeySpec으로 변환할 수 없습니다.");
		return new PBEKeySpec(((PBEKey)key).getPassword());
	}

	@Override
	public SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		if (!(keySpec instanceof PBEKeySpec)) throw new InvalidKeySpecException("PBEKeySpec만 허용됩니다.");
		// Any other KeySpec subtype is rejected.
		return new PBEKey((PBEKeySpec)keySpec);
	}

	@Override
	public SecretKey engineTranslateKey(SecretKey key) {
		// The encoded bytes are decoded with the platform default charset and used as the
		// password; no key type is checked.
		return new PBEKey(new String(key.getEncoded()).toCharArray());
	}
}
