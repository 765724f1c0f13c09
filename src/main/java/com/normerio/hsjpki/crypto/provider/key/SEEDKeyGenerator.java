/*
 * Generates random 16-byte SEED keys from a SecureRandom that stays a default instance until an
 * engineInit call replaces it with the caller's, so init must come before engineGenerateKey to
 * take effect.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

import unnamed.ListFormatter;

public class SEEDKeyGenerator extends KeyGeneratorSpi{

    /**
     * Default source, so keys can be generated without any init call.
     */
    private SecureRandom secureRandom = new SecureRandom();
   
    @Override
    public void engineInit(int keysize, SecureRandom random) {
        // Any size other than 128 is rejected before the random source is replaced.
        if(keysize!=128)
            throw new RuntimeException(ListFormatter.format("이 알고리즘은 ", keysize," 비트 키 크기를 지원하지 않습니다."));
        engineInit(random);
    }

    @Override
    public SecretKey engineGenerateKey() {
        // SEED uses a fixed 128-bit key
        byte[] genKey = new byte[16];
        secureRandom.nextBytes(genKey);
        return new RawSecretKey(genKey, "SEED");
    }

    @Override
    public void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        // Parameter specs are always refused, whatever they contain.
        throw new InvalidAlgorithmParameterException("매개변수는 필요하지 않습니다.");
    }

    @Override
    public void engineInit(SecureRandom random) {
        this.secureRandom = random;
    }
}
