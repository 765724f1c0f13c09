package com.normerio.hsjpki.crypto.provider.cipher;

/**
 * Raw triple DES cipher.
 */
class RawTripleDES extends RawCipher {

    @Override
    public void processBlock(byte[] in, int inoffset, int len, byte[] out, int outoffset) {
	IntPacker.bytesToInts(in, inoffset, block, 0, 2);
	if(mode == 2) {
	    // keep the incoming block as the next chaining value
	    int cipherLeft = block[0];
	    int cipherRight = block[1];
	    RawDES.initialPermutation(block);
	    firstDes.encryptRounds(block);
	    // exchange the halves between the DES stages
	    int tmp = block[0];
	    block[0] = block[1];
	    block[1] = tmp;
	    secondDes.decryptRounds(block);
	    tmp = block[0];
	    block[0] = block[1];
	    block[1] = tmp;
	    thirdDes.encryptRounds(block);
	    RawDES.finalPermutation(block);
	    block[0] ^= chainLeft;
	    block[1] ^= chainRight;
	    chainLeft = cipherLeft;
	    chainRight = cipherRight;
	} else {
	    RawDES.initialPermutation(block);
	    firstDes.encryptRounds(block);
	    // exchange the halves between the DES stages
	    int tmp = block[0];
	    block[0] = block[1];
	    block[1] = tmp;
	    secondDes.decryptRounds(block);
	    tmp = block[0];
	    block[0] = block[1];
	    block[1] = tmp;
	    thirdDes.encryptRounds(block);
	    RawDES.finalPermutation(block);
	}
	IntPacker.intsToBytes(block, 0, out, outoffset, 2);
    }
}
