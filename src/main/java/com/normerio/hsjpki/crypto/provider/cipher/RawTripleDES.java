/*
 * Triple DES on single 8-byte blocks, built from three DES stages run encrypt-decrypt-encrypt.
 * engineInit splits a 16- or 24-byte raw key into three 8-byte sub-keys, sets up each stage, and
 * prepares an 8-byte IV when the block mode is 2. setMode chooses mode 1 or 2. In mode 2, crypt
 * XORs each input block with a running chain value before ciphering, and processBlock XORs each
 * output with it afterwards. Both methods share those chain words, so blocks must be passed in
 * order.
 */
package com.normerio.hsjpki.crypto.provider.cipher;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import java.security.SecureRandom;

/**
 * Raw triple DES cipher.
 */
class RawTripleDES extends RawCipher {

    private byte[] keyBytes;
    /**
     * Chaining mode set by setMode: 2 turns on the chain XOR in processBlock and crypt, while 0 or
     * 1 ciphers each block on its own.
     */
    private int mode;
    private int keyLength;
    private int[] blockWords = new int[2];

    /**
     * The stages run in order one, two, three on every block; engineInit sets each stage's
     * direction and sub-key.
     */
    private RawDES desCipher1;
    private RawDES desCipher2;
    private RawDES desCipher3;

    public RawTripleDES() {
        super();

        desCipher1 = new RawDES();
        desCipher2 = new RawDES();
        desCipher3 = new RawDES();
    }

    @Override
    public void engineInit(int opMode, Key key, AlgorithmParameterSpec param,
            SecureRandom random) throws InvalidAlgorithmParameterException, InvalidKeyException {
        byte[] keyData = key.getEncoded();
        // A format other than "RAW", or a length such as 8 or 32, is rejected before any stage is
        // set up.
        if (!key.getFormat().equals("RAW") || keyData.length != 16 && keyData.length != 24) {
            throw new InvalidKeyException("키 포맷은 \"RAW\"이며, 16 또는 24 바이트 길이가 되어야 합니다.");
        }

        // The sub-keys are 8-byte slices at offsets 0 and 8; with a 24-byte key the third slice is
        // bytes 16 to 23.
        var subKey1 = new RawSecretKey(keyData, 0, 8, "RAW");
        var subKey2 = new RawSecretKey(keyData, 8, 8, "RAW");
        // A 16-byte key reuses the first sub-key as the third one
        var subKey3 = keyData.length == 24
                ? new RawSecretKey(keyData, 16, 8, "RAW")
                : subKey1;

        var des = firstDes;
        // 1 = encrypt, 2 = decrypt: encrypt-decrypt-encrypt, reversed for decryption
        if (opMode == 1) {
            des.engineInit(1, subKey1, param, random);
            secondDes.engineInit(2, subKey2, param, random);
            thirdDes.engineInit(1, subKey3, param, random);
        } else {
            // Decryption runs the chain backwards: the first stage decrypts with the third sub-key
            // and the last stage decrypts with the first. For a 16-byte key both outer stages
            // therefore still use bytes 0 to 7.
            des.engineInit(2, subKey3, param, random);
            secondDes.engineInit(1, subKey2, param, random);
            thirdDes.engineInit(2, subKey1, param, random);
        }
        if (blockMode == 2) {
            // initIv is asked for 8 bytes, one DES block, which are unpacked into two ints and
            // kept as ivHigh and ivLow.
            ByteConverter.bytesToInts(iv = RawCipher.initIv(opMode, param, random, 8), 0,
                    ivWords, 0, 2);
            int[] words = ivWords;
            ivHigh = words[0];
            ivLow = words[1];
        } else {
            // Without block mode 2 no IV is kept, so getIv returns null.
            iv = null;
        }
    }

    @Override
    public void processBlock(byte[] in, int inoffset, int len, byte[] out, int outoffset) {
	// Exactly one 8-byte block, two ints, is read from inoffset in either mode.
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
	    // The XOR with the previous chain value after the three stages, followed by storing this
	    // block's input as the new chain, reverses the chaining that crypt applies before
	    // ciphering.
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

	// Only modes 1 and 2 are accepted; any other value resets the mode to 0.
	@Override
	public boolean setMode(int mode, int padding) {
		if( mode != 1 && mode != 2 ) {
			this.mode = 0;
			return false;
		}
		this.mode = mode;
		return true;
	}

	@Override
	public byte[] getIv() { return iv;}

	@Override
	public String getAlgorithm() {
		// Mode 2 gets a longer name with a CBC label; modes 0 and 1 share the plain name.
		if (mode == 2) {
			return "DESede(TripleDES) CBC \ubaa8\ub4dc";
		} else {
			return "DESede(TripleDES)";
		}
	}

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
        // Only 8 bytes are written, starting at outOff, so aout needs that much room past the
        // offset.
        ByteIntUtil.intsToBytes(work, 0, aout, outOff, 2);
    }

    @Override
    public int getBlockSize_in_201210() {
        // Eight bytes, matching the two 32-bit words that every call reads and writes.
        return 8;
    }
}
