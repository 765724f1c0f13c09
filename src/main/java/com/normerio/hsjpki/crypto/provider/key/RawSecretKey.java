/*
 * Holds a private copy of secret key bytes plus an algorithm name, and reports its format as
 * "RAW". Each constructor copies its input, getEncoded hands out a clone, and destroy clears the
 * held array in place.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.CryptoKey;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;
import com.normerio.hsjpki.pki.util.ArrayUtil;

import java.io.Serializable;

/**
 * 원시자체 암호키
 */
public class RawSecretKey
    implements CryptoKey, SecretKey, Serializable {

    private byte[] key;

    private String algorithm;

    public RawSecretKey(SecretKeySpec spec) {
        byte[] encoded = spec.getEncoded();
        this.key = new byte[encoded.length];
        // The bytes are copied, so later changes to the spec's array do not alter this key.
        System.arraycopy(encoded, 0, this.key, 0, encoded.length);
        this.algorithm = spec.getAlgorithm();
    }

    public RawSecretKey(byte[] bytes, int offset, int length, String algorithm) {
        this.key = new byte[length];
        // The offset plus the length must fit inside bytes, or arraycopy throws; offset 4 with
        // length 16 needs at least 20 bytes.
        System.arraycopy(bytes, offset, this.key, 0, length);
        this.algorithm = algorithm;
    }

    public RawSecretKey(byte[] bytes, String algorithm) {
        this.key = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.key, 0, bytes.length);
        this.algorithm = algorithm;
    }

    @Override
    public String getFormat() {
        return "RAW";
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public byte[] getEncoded() {
        // A clone keeps callers from changing the stored key.
        return (byte[])this.key.clone();
    }

    /**
     * Wipes the key material and releases the algorithm name.
     */
    public void destroy() {
        if (this.key != null) {
            ArrayUtil.clear(this.key);
        }
        // After this, getAlgorithm returns null.
        this.algorithm = null;
    }
}
