package com.normerio.hsjpki.crypto.provider.rsa;
import unnamed.ListFormatter;

public class RSACipher extends CipherBase {

    private byte[] unpad(byte[] input) throws PaddingException {
        int inputLength = input.length;
        int blockSize = getBlockSize();

        // (int)input length % keysize in byte = 0 이 아님
        if ((inputLength % blockSize) != 0) {
            throw new PaddingException("\uc554\ud638\ud654\ub41c \uba54\uc2dc\uc9c0\uac00 \uc801\uc808\ud55c \uae38\uc774\uc758 \uc625\ud14c\ud2b8\ub97c \uac16\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(BADPADDING EXCEPTION)");
        }
        // blockCount = (int)input length / keysize in byte
        int fullCount = inputLength / blockSize;
        byte[] output = null;
        // 7. 키 길이 바이트의 암호화된 메세지를 반복
        for (int i = 0; i < fullCount; i++) {
            // 8. EM 길이만큼의 배열에 입력 값 복사 ( 암호화된 바이트)
            byte[] EM = new byte[blockSize];
            System.arraycopy(input, i * blockSize, EM, 0, blockSize);

            // 9. 암호화된 바이트를 복호화 블록 바이트로 변환
            byte[] DM = rawDecrypt(EM);
            // 10. 복호화 블록 바이트 길이를 구함
            int dmLength = DM.length;
            // 11. 복호화 블록 바이트 길이 >= EM
            if (dmLength >= blockSize) {
                throw new PaddingException("\ubd80\uc801\ub2f9\ud55c PKCS #1 \ud328\ub529: \uc120\ub450 0\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING)");
            }
            // 12. 복호화 블록 바이트 길이 >= EM 길이 - 1
            else if (dmLength >= blockSize - 1) {
                byte blockType = DM[0];
                if (blockType == 0x01) {
                    if (privateKey != null) {
                        throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 1\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE1)");
                    }
                } else if (blockType == 0x02) {
                    if (publicKey != null) {
                        throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 2\ub294 \uacf5\uac1c\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE2)");
                    }
                } else {
                    throw new PaddingException(ListFormatter.concat("\ube14\ub7ed \ud0c0\uc785 ",
                            blockType,
                            "\ub294 PKCS #1 \ube14\ub7ed \ud0c0\uc785\uc73c\ub85c \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE ERROR"));
                }
                if (requiredType != -1 && requiredType != blockType) {
                    throw new PaddingException("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE UNKOWN)");
                }
                int j = 0;
                while (true) {
                    j++;
                    int v = j < dmLength ? DM[j] & 0xFF : -1;
                    if (v == 0x00) {
                        if (j - 1 < 8) {
                            throw new PaddingException("\ud328\ub529 \ubb38\uc790\uc5f4\uc740 \uc801\uc5b4\ub3c4 8 \uc625\ud14c\ud2b8 \uae38\uc774\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(OCTET at least 8)");
                        }
                        int plainBlockSize = dmLength - j - 1;
                        byte[] plainBlock = new byte[plainBlockSize];
                        System.arraycopy(DM, j + 1, plainBlock, 0, plainBlockSize);
                        ByteWiper.zeroize(DM);
                        if (output != null) {
                            output = ByteArrayUtil.expandArray(output, output.length + plainBlockSize);
                            System.arraycopy(plainBlock, 0, output, output.length - plainBlockSize, plainBlockSize);
                        } else {
                            output = new byte[plainBlockSize];
                            System.arraycopy(plainBlock, 0, output, 0, plainBlockSize);
                        }
                        break;
                    } else if (j >= dmLength) {
                        throw new PaddingException("\uc554\ud638\ud654 \ube14\ub7ed\uc740 \ubd80\uc801\ub2f9\ud55c \ud3ec\ub9f7\uc744 \uac16\uace0 \uc788\uc2b5\ub2c8\ub2e4.(BLOCK ERROR-10)");
                    } else if (blockType == 0x01 && v != 0xff) {
                        throw new PaddingException(ListFormatter.concat("\ud328\ub529 \ubc14\uc774\ud2b8 ",
                                v,
                                "\ub294 \ube14\ub7ed \ud0c0\uc785 1\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(BLOCK ERROR-11)"));
                    }
                }
            }
            else {
                if (privateKey != null) {
                    throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 0\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4(PKCS#1 BLOCK TYPE).");
                }
                if (requiredType != -1 && requiredType != 0) {
                    throw new PaddingException("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING-2)");
                }
                if (output != null)	{
                    output = ByteArrayUtil.expandArray(output, output.length + dmLength);
                    System.arraycopy(DM, 0, output, output.length - dmLength, dmLength);
                }
                else {
                    output = new byte[dmLength];
                    System.arraycopy(DM, 0, output, 0, dmLength);
                }
            }
        }
        return output;
    }

}
