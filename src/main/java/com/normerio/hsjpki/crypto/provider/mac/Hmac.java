/*
 * Computes an HMAC over a supplied hash algorithm, using one hash object for both the inner and
 * outer passes. engineInit feeds the inner pad into the hash, the update methods stream message
 * bytes after it, and engineDoFinal closes the inner digest, then hashes the outer pad followed by
 * that digest. engineReset clears the key, so updates and final throw until engineInit runs again.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.MacBase;
import com.normerio.hsjpki.crypto.HashAlgorithm;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 * HMAC 알고리즘
 */
public class Hmac extends MacBase {
    private static final int BLOCK_SIZE = 64;

    private HashAlgorithm innerHash;
    private String algorithmName;
    private int macLength;
    private byte[] keyBytes;

    public Hmac(HashAlgorithm hash) {
        this.innerHash = hash;
        this.algorithmName = hash.getName();
        // The MAC is the outer digest, so its length equals the hash's digest length.
        this.macLength = innerHash.getDigestLength();
        this.keyBytes = new byte[BLOCK_SIZE];
    }

    @Override
    public void engineUpdate(byte b) {
        if (keyBytes == null) {
            throw new IllegalStateException(algorithmName + " 키가 설정되지 않았습니다.");
        }

        innerHash.update(b);
    }

    @Override
    public void engineInit(Key key, AlgorithmParameterSpec spec) {
        // Discards any earlier input so the new inner pad starts the hash.
        if (keyBytes != null) innerHash.reset();
        
        byte[] k = key.getEncoded();
        // A key longer than 64 bytes becomes its digest; for example, a 100-byte key under a
        // 32-byte hash becomes 32 bytes. Shorter keys are treated as zero-padded, so the padding
        // bytes equal the plain pad value.
        if (k.length > BLOCK_SIZE) {
            this.keyBytes = innerHash.digest(k);
        } else {
            this.keyBytes = k.clone();
        }
        // inner pad: key XOR 0x36, padded to the block size
        byte[] karray = new byte[BLOCK_SIZE];
        for (int i = 0; i < keyBytes.length; i++)
            karray[i] = (byte) (keyBytes[i] ^ 0x36);
        for (int i = keyBytes.length; i < BLOCK_SIZE; i++)
            karray[i] = 0x36;
        innerHash.update(karray);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len) {
        if (keyBytes == null) {
            throw new IllegalStateException(algorithmName + " 키가 설정되지 않았습니다.");
        }

        innerHash.update(input, offset, len);
    }

    @Override
    public byte[] engineDoFinal() {
        if (keyBytes == null) {
            throw new IllegalStateException(algorithmName + " 키가 설정되지 않았습니다.");
        }
        // Covers the inner pad plus every byte updated since init or the previous final.
        byte[] innerDigested = innerHash.digest();
        // outer pad: key XOR 0x5c, padded to the block size
        byte[] kopad = new byte[BLOCK_SIZE];

        for (int i = 0; i < keyBytes.length; i++)
            kopad[i] = (byte) (keyBytes[i] ^ 0x5c);
        for (int i = keyBytes.length; i < BLOCK_SIZE; i++)
            kopad[i] = 0x5c;
        innerHash.update(kopad);

        byte[] mac = innerHash.digest(innerDigested);
        // Feed the inner pad again so the next MAC uses the same key.
        for (int i = 0; i < BLOCK_SIZE; i++)
            kopad[i] = (byte) (kopad[i] ^ 0x5c ^ 0x36);
        // XOR with 0x5c and then 0x36 turns each outer-pad byte back into keyByte XOR 0x36, which
        // rebuilds the inner pad.
        innerHash.update(kopad);
        return mac;
    }

    @Override
    public int engineGetMacLength() {
        return this.macLength;
    }

    @Override
    public void engineReset() {
        innerHash.reset();
        // A null key makes the update methods and engineDoFinal throw.
        this.keyBytes = null;
    }
}
