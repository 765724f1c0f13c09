package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherBase {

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
        return process(in, inOff, inLen, out, outOff, true);
    }

}
