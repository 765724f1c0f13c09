package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import java.security.SecureRandom;

public class RSACipher extends CipherBase {

    @Override
    public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws CipherException, BufferSizeException {
        // The whole input slice is transformed in one call, so output must have room for every
        // byte of the result, not just inputLen bytes.
        byte[] result = transform(input, inputOffset, inputLen);
        // Any exception in this block, including one from Engine.process after output is already
        // filled, is reported as BufferSizeException.
        try {
            // If output lacks result.length bytes after outputOffset, arraycopy throws before
            // writing anything.
            System.arraycopy(result, 0, output, outputOffset, result.length);
            Engine.process(result);
        } catch (Exception e) {
            throw new BufferSizeException("결과를 갖기에 버퍼가 너무 작습니다.(BUFFER SIZE)");
        }
        // This is the number of bytes written to output.
        return result.length;
    }


    /**
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     * <p>
     * The given parameters are not used; only the key and the source of
     * randomness are passed on.
     *
     * @param opmode the operation mode of this cipher.
     * @param key    the encryption key.
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     */
    @Override
    public void init(int opmode, Key key, CipherParameters params, SecureRandom random) {
        initCipher(opmode, key, random);
    }

    /**
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     * <p>
     * The given parameters are not used; only the key and the source of
     * randomness are passed on.
     *
     * @param opmode the operation mode of this cipher.
     * @param key    the encryption key.
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     */
    @Override
    public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
        initCipher(opmode, key, random);
    }
}
