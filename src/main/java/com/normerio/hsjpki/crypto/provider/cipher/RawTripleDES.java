package com.normerio.hsjpki.crypto.provider.cipher;

class RawTripleDES extends RawCipher {

    private byte[] keyBytes;
    private int mode;
    private int keyLength;
    /**
     * One 64-bit DES block held as two 32-bit words.
     */
    private int[] blockWords = new int[2];

    private RawDES desCipher1;
    private RawDES desCipher2;
    private RawDES desCipher3;

    public RawTripleDES() {
        super();

        // One DES instance per triple-DES stage.
        desCipher1 = new RawDES();
        desCipher2 = new RawDES();
        desCipher3 = new RawDES();
    }
}
