package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.BaseCipher;
import unnamed.TextUtil;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import java.security.SecureRandom;

/**
 * Fields without an access modifier are visible only within this package.
 */
public abstract class BlockCipher extends BaseCipher {
	private RawCipher 						rawCipher;
	
	int 									keySize;
	int 									blockSize;
	
	Padding 								padding;
	private int 							mode;
	byte[] 									iv;
	
    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Uppercasing lets "cbc128" match the mode names; a null mode throws NullPointerException.
        mode = mode.toUpperCase();

        // 숫자가 시작되는 위치를 찾는다.
        int i = 0;
        int len = mode.length();
        for (i = 0; i < len; i++) {
            char c = mode.charAt(i);
            if (c >= '0' && c <= '9') {
                break;
            }
        }

        // ex. CBC128인 경우 
        // blockSizeInBits = 128, mode = CBC가 된다.
        // CBC인 경우 
        // blockSizeInBits는 -1, mode는 CBC가 된다.
        int blockSizeInBits = -1;
        if (i < len) {
            // Integer.decode reads a leading 0 as octal, so "CFB010" gives 8 and "CFB09" fails;
            // trailing non-digits throw NumberFormatException.
            blockSizeInBits = Integer.decode(mode.substring(i, len));
            mode = mode.substring(0, i);
            // With maxBlockSize 8 bytes, "CFB64" passes and becomes 8 bytes, while "CFB72" or
            // "CFB12" is rejected.
            if (blockSizeInBits > maxBlockSize * 8
                    || blockSizeInBits % 8 != 0) {
                throw new NoSuchAlgorithmException("피드백 값이 유효하지 않습니다. 8의 배수이거나 블럭 크기 이하가 되어야 합니다.");
            }

            // 비트 단위를 바이트 단위 값으로 변환
            blockSizeInBits /= 8;
        }

        // 모드별 암호기 설정
        // init의 첫 인자는 모드 번호이다. (1: ECB, 2: CBC, 3: OFB, 4: CFB, 5: PCBC)
        if (mode.equals("ECB")) {
            // ECB는 피드백 크기를 사용하지 않는다.
            cipher.init(1, 0);
        } else if (mode.equals("CBC")) {
            // CBC는 피드백 크기를 지정할 수 없다.
            if (blockSizeInBits != -1) {
                throw new NoSuchAlgorithmException("CBC 모드는 블럭 크기의 피드백 암호기에만 사용될 수 있습니다.");
            }

            // CBC 모드 추가
            if (!cipher.init(2, blockSizeInBits)) {
                // When init returns false, the cipher cannot run this mode itself, so it is
                // wrapped and init is repeated on the wrapper.
                cipher = new CBC(cipher);
                cipher.init(2, blockSizeInBits);
            }
        } else if (mode.equals("PCBC")) {
            // PCBC는 피드백 크기를 지정할 수 없다.
            if (blockSizeInBits != -1) {
                throw new NoSuchAlgorithmException("PCBC 모드는 블럭 크기의 피드백 암호 알고리즘에만 사용될 수 있습니다.");
            }

            // PCBC 모드 추가
            if (!cipher.init(5, blockSizeInBits)) {
                cipher = new PCBC(cipher);
                cipher.init(5, blockSizeInBits);
            }
        } else if (mode.equals("CFB")) {
            // CFB 블럭 크기 비트가 -1인 경우 블럭 크기와 같다.
            if (blockSizeInBits == -1) {
                // Here blockSizeInBits already holds bytes, so maxBlockSize matches its unit.
                blockSizeInBits = maxBlockSize;
            }

            // CFB 모드 추가
            if (!cipher.init(4, blockSizeInBits)) {
                cipher = new CFB(cipher);
                cipher.init(4, blockSizeInBits);
            }
        } else if (mode.equals("OFB")) {
            // OFB 블럭 크기 비트가 -1인 경우 블럭 크기와 같다.
            if (blockSizeInBits == -1) {
                blockSizeInBits = maxBlockSize;
            }

            // OFB 모드 추가
            if (!cipher.init(3, blockSizeInBits)) {
                cipher = new OFB(cipher);
                cipher.init(3, blockSizeInBits);
            }
        } else {
            throw new NoSuchAlgorithmException("암호기 모드 " + mode + "가 구현되지 않았습니다.");
        }
    }

    public BlockCipher(RawCipher cipher){
        this.cipher = cipher;
        blockSize = cipher.getBlockSize();
        buffer = new byte[blockSize];
    }

    @Override
    public void setPadding(String paddingName)
            throws UnsupportedPaddingException {
        PKCS5Padding pkcs5Padding = null;
        if(paddingName.equalsIgnoreCase("PKCS5Padding")){
            pkcs5Padding = new PKCS5Padding(blockSize);
        }else if(!paddingName.equalsIgnoreCase("NoPadding")) {
            throw new UnsupportedPaddingException(TextUtil.concat("패딩 ", paddingName, "이 구현되지 않았습니다."));
        }
        // NoPadding leaves padding null; only PKCS5Padding sets an object.
        padding = pkcs5Padding;
    }

    // Rounds the pending and new input length up to a whole number of blocks.
    @Override
    public int getOutputSize(int inputLen) {
        // With blockSize 16, paddingOverhead 5 and inputLen 20, the total 25 rounds up to 32; an
        // exact multiple stays unchanged.
        int outputSize = paddingOverhead + inputLen;
        int res = outputSize % blockSize;
        outputSize -= res;
        if(res > 0){
            outputSize += blockSize;
        }
        return outputSize;
    }

    public final int getOutputSize(int inLen, boolean encrypt) throws InvalidBlockSizeException {
        inLen = inLen + headerLength;
        // Rounds down to whole blocks: 37 bytes, no header, 16-byte blocks gives remainder 5 and
        // 32.
        int remainder = inLen % cipherBlockSize;
        inLen = inLen - remainder;

        if (encrypt) {
            if (padding != null && paddingMode == 1) {
                // padding을 사용하는경우 내부적으로 처리함으로 길이를 1개 블럭을 추가
                return inLen + cipherBlockSize;
            } else if (remainder > 0){
                // Unpadded encryption needs whole blocks; leftover bytes are rejected, not
                // dropped.
                throw new InvalidBlockSizeException("\uc785\ub825 \ub370\uc774\ud130\uc758 \uae38\uc774\uac00 \ube14\ub7ed \ud06c\uae30\uc758 \ubc30\uc218\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
            }
        }else if(paddingMode == 2) {
            // Only an aligned input of at least one block loses its last block, which holds
            // padding.
            if(remainder == 0 && inLen >= cipherBlockSize && padding != null) {
                // 데이터의 길이가 내부적으로 사용하는 padding과 같으면 실제 데이터 부분에서 제외
                inLen -= cipherBlockSize;
            }
        }
        return inLen;
    }

    /**
     * 블럭 알고리즘으로 암호화를 수행한다.
     *
     * @param in 입력 데이터
     * @param inOff 입력 데이터 위치
     * @param inLen 입력데이터 길이
     * @param out 출력된 데이터
     * @param outOff 출력된 데이터 위치
     * @return 출력된 데이터 길이
     * @throws InvalidBlockSizeException
     */
    @Override
    public int update(byte[] in, int inOff, int inLen, byte[] out, int outOff)
            throws InvalidBlockSizeException {
        return process(in, inOff, inLen, out, outOff, false);
    }

    public int process(
        byte[] input,
        int inputOffset,
        int inputLength,
        byte[] output,
        int outputOffset,
        boolean isFinal
    ) throws CipherException {
        final int usableLength = getOutputSize(inputLength, isFinal);
        final int carried = pendingLength;
        // Bytes held back for a later call. For example, 20 input bytes with none carried and 16
        // usable leaves 4.
        int residual = inputLength + carried - usableLength;

        /*
         * 비블록 입력 또는 패딩 미적용 상태 - 전체 입력 처리 가능
         */
        if (carried == 0 && (!isFinal || paddingScheme == null)) {
            // With nothing carried, input is ciphered straight from the caller's array, with no
            // merge copy.
            cipherBlocks(input, inputOffset, usableLength, output, outputOffset);
            if (residual > 0) {
                System.arraycopy(input, inputOffset + inputLength - residual, carryBuffer, 0, residual);
                pendingLength = residual;
            }
            return usableLength;
        }

        // On the final call nothing is kept back for a later call.
        if (isFinal && carryBuffer != null) {
            residual = 0;
        }

        if (usableLength > 0) {
            byte[] blockData = new byte[usableLength];
            if (carried > 0) {
                System.arraycopy(carryBuffer, 0, blockData, 0, carried);
            }

            int copied = inputLength - residual;
            if (copied > 0) {
                System.arraycopy(input, inputOffset, blockData, carried, copied);
            }

            // padding 처리 (ENCRYPT 일 때)
            if (isFinal && mode == 1) {
                Padding padding = paddingScheme;
                if (padding != null) {
                    padding.pad(blockData, 0, carried + inputLength);
                }
            }

            cipherBlocks(blockData, 0, usableLength, output, outputOffset);

            // unpadding 처리 (DECRYPT 일 경우)
            Padding padding;
            int produced;
            if (isFinal && mode == 2 && (padding = paddingScheme) != null) {
                // Unpadding runs on the decrypted output, so the count returned can be smaller
                // than usableLength.
                produced = padding.unpad(output, outputOffset, usableLength);
            } else {
                produced = usableLength;
            }

            if (residual > 0) {
                System.arraycopy(input, inputOffset + inputLength - residual, carryBuffer, 0, residual);
            }

            // This also resets the count to zero when nothing was kept.
            pendingLength = residual;
            // Wipes the merged temporary copy before it is dropped.
            for (int i = 0; i < usableLength; i++) {
                blockData[i] = 0;
            }
            return produced;
        }

        if (inputLength > 0) {
            // Nothing can be processed yet, so the whole input is appended after the carried
            // bytes.
            System.arraycopy(input, inputOffset, carryBuffer, carried, inputLength);
            pendingLength += inputLength;
        }

        return usableLength;
    }

    // Initialization from parameters is a no-op here.
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {}

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Mode is set before the call below, so it keeps the new value even if engine
        // initialization throws.
        mode = opmode;
        engine.engineInitBySpec(opmode, key, params, random);
    }

	@Override
	public void engineInit(int opmode, CipherParams params,
			SecureRandom random) throws CipherInitException {
		// The mode is stored before delegating, so it stays set even if the delegate rejects the
		// parameters.
		this.opmode = opmode;
		try {
			delegate.initCipher(opmode, params, null, random);
		} catch (CipherParameterException e) {
			throw new CipherInitException(e.getMessage());
		}
	}

	@Override
	public byte[] engineGetIV() {
		return delegate.getIV();
	}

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

    // ═══════════════════════════════════════════════════════════════
    // Bulk Processing
    // ═══════════════════════════════════════════════════════════════

    /**
     * 입력 데이터를 블록 단위로 처리한다 (복수 블록 일괄 처리).
     *
     * @param in    입력 데이터 배열
     * @param inOff 입력 데이터 시작 오프셋
     * @param len   처리할 데이터 길이
     * @param out   출력 데이터 배열
     * @param outOff 출력 데이터 시작 오프셋
     */
    public void processBlocks(byte[] in, int inOff, int len, byte[] out, int outOff) {
        // 블록 크기가 1이면 전체 길이를 한 번에 처리한다
        if (blockSize == 1) {
            // A block size of 1 needs no splitting, so one call covers all len bytes.
            if (mode == 1) {
                blockEngine.processBlock(in, inOff, len, out, outOff);
                return;
            }
            blockEngine.processBlockAlt(in, inOff, len, out, outOff);
            return;
        }
        if (mode == 1) {
            // Each call covers exactly blockSize bytes at matching in and out offsets, so len 32
            // with blockSize 16 makes two calls, at offsets 0 and 16.
            for (int i = 0; i < len; i += blockSize) {
                blockEngine.processBlock(in, inOff + i, blockSize, out, outOff + i);
            }
            return;
        }
        // Any mode other than 1 goes through processBlockAlt, stepping the same way.
        for (int i = 0; i < len; i += blockSize) {
            blockEngine.processBlockAlt(in, inOff + i, blockSize, out, outOff + i);
        }
    }

    /**
     * Returns a short <code>String</code> describing this object.
     *
     * @return <code>String</code> contains this object
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(describe());
        // The bracketed algorithm name is appended only when a name is set; otherwise only
        // describe() remains.
        if (name != null)
            buffer.append(" [" + name.algorithmName() + "]");
        return buffer.toString();
    }
}
