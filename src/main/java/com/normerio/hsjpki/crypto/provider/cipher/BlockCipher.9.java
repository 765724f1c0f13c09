package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherBase {


    @Override
    public byte[] engineDoFinal(byte[] in, int off, int len)
            throws CipherException {
        int outputSize = getOutputSize(len, true);
        byte[] out = new byte[outputSize];
        // Writing starts at offset 0 of a fresh buffer sized for this same final call.
        int written = cipherBlocks(in, off, len, out, 0, true);
        // The output size is an upper bound; trim the buffer when fewer bytes were produced.
        if (written < outputSize) {
            return CipherArrays.truncate(out, written);
        } else {
            return out;
        }
    }

    @Override
    public CipherParameters engineGetParameters() {
        // Reports no parameters; subclasses that carry any must override this.
        return null;
    }

}
