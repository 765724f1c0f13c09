/*
 * Overrides three CipherEngine methods so that block-size queries, IV queries and incremental
 * updates each fail with an unchecked RuntimeException instead of returning a value.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

public class RSACipher extends CipherEngine {

    @Override
    public int engineGetBlockSize() {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-getParameters)");
    }

    @Override
    public byte[] engineGetIV() {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineGetIV)");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineUpdate)");
    }
}
