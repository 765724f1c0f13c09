package com.normerio.hsjpki.crypto.provider.cipher;

import java.security.SecureRandom;

public abstract class BlockCipher
		extends CipherBase {

	@Override
	public void engineInit(int paramInt, CipherParams paramCipherParams,
			SecureRandom paramSecureRandom) throws CipherInitException {
		// The mode is stored before delegating, so it stays set even if the delegate rejects the
		// parameters.
		this.opmode = paramInt;
		try {
			delegate.initCipher(paramInt, paramCipherParams, null, paramSecureRandom);
		} catch (CipherParameterException e) {
			throw new CipherInitException(e.getMessage());
		}
	}

	@Override
	public byte[] engineGetIV() {
		return delegate.getIV();
	}
}
