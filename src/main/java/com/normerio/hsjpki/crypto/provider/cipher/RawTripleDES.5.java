package com.normerio.hsjpki.crypto.provider.cipher;

class RawTripleDES extends RawCipher {

    @Override
    public void crypt(byte[] ain, int inOff, int inLen, byte[] aout, int outOff) {
        ByteIntUtil.bytesToInts(ain, inOff, work, 0, 2);
        if (mode == 2) {
            // chain the block with the previous output before ciphering
            int[] chained = work;
            chained[0] ^= chainLeft;
            chained[1] ^= chainRight;
            RawDES.initialPermutation(chained);
            des1.encryptRounds(work);
            int[] afterFirst = work;
            int tmp = afterFirst[0];
            afterFirst[0] = afterFirst[1];
            afterFirst[1] = tmp;
            des2.decryptRounds(afterFirst);
            int[] afterSecond = work;
            int tmp2 = afterSecond[0];
            afterSecond[0] = afterSecond[1];
            afterSecond[1] = tmp2;
            des3.encryptRounds(afterSecond);
            RawDES.finalPermutation(work);
            // the output block becomes the next chaining value
            int[] output = work;
            chainLeft = output[0];
            chainRight = output[1];
        } else {
            RawDES.initialPermutation(work);
            des1.encryptRounds(work);
            int[] afterFirst = work;
            int tmp = afterFirst[0];
            afterFirst[0] = afterFirst[1];
            afterFirst[1] = tmp;
            des2.decryptRounds(afterFirst);
            int[] afterSecond = work;
            int tmp2 = afterSecond[0];
            afterSecond[0] = afterSecond[1];
            afterSecond[1] = tmp2;
            des3.encryptRounds(afterSecond);
            RawDES.finalPermutation(work);
        }
        ByteIntUtil.intsToBytes(work, 0, aout, outOff, 2);
    }

    @Override
    public int getBlockSize_in_201210() {
        return 8;
    }
}
