package com.normerio.hsjpki.crypto.provider.rsa;

import java.math.BigInteger;

public class RSACipher extends CipherBase {

    // Applies the RSA operation of the available key to the unsigned value of the input
    // and returns the result without a leading sign byte.
    private byte[] toUnsignedBytes(byte[] bytes) {
        // Signum 1 keeps the value non-negative even when the first input byte has its top bit
        // set.
        BigInteger value = new BigInteger(1, bytes);
        // Read once so the null check and the transform use the same key reference.
        RSAPublicKey key = rsaKey;
        byte[] result = (key != null
                ? key.transform(value)
                : currentKey.transform(value))
                .toByteArray();
        // BigInteger.toByteArray() may prepend a zero byte for the sign bit.
        if (result[0] == 0x00) {
            byte[] stripped = new byte[result.length - 1];
            System.arraycopy(result, 1, stripped, 0, result.length - 1);
            return stripped;
        }
        return result;
    }

    // Returns the RSA key size in bytes.
    private int keySizeInBytes() {
        RSAPublicKey key = rsaKey;
        BigInteger modulus = key != null ? key.getModulus() : currentKey.getModulus();
        // Rounds bits up to whole bytes, e.g. a 2047- or 2048-bit modulus gives (2048+7)/8 = 256.
        return (modulus.bitLength() + 7) / 8;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return 0; // Stub implementation
    }
}
