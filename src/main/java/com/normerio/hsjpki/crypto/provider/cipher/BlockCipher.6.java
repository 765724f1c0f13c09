package com.normerio.hsjpki.crypto.provider.cipher;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public abstract class BlockCipher extends BaseCipher {

    // Initialization from parameters is a no-op here.
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {}

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Mode is set before the call below, so it keeps the new value even if engine
        // initialization throws.
        mode = opmode;
        engine.engineInitBySpec(opmode, key, params, random);
    }

}
