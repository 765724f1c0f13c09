package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherBase {

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int doFinal(byte input[], int offset, int length, byte output[], int outputOffset) {
        int outputLength = -1;
        try {
            int ret = processBlocks(input, offset, length, output, outputOffset, false);
            outputLength = ret;
        } catch (CipherException e) {
            // Failures are reported as zero bytes written.
            outputLength = 0;
        }

        return outputLength;
    }

    @Override
    public byte[] doFinal(byte input[], int offset, int length) {
        try {
            // Sized with the same false flag given to processBlocks, so both calls must agree on
            // that mode.
            byte[] output = new byte[getOutputSize(length, false)];
            processBlocks(input, offset, length, output, 0, false);

            return output;
        } catch (CipherException e) {
            // Unlike the array-writing overload, which returns 0, this one turns a CipherException
            // into an unchecked RuntimeException.
            throw new RuntimeException("내부 오류 발생!");
        }
    }
}
