package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherBase {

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

}
