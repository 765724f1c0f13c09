package com.normerio.hsjpki.crypto.provider.cipher;

/**
 * 블록 암호의 공통 블록 처리를 담당하는 추상 베이스 클래스.
 */
public abstract class BlockCipher extends BaseCipher {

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

}
