package com.normerio.hsjpki.crypto.provider.rsa;

public class RSACipher extends CipherEngine {

    @Override
    public void engineSetMode(String s) throws NoSuchModeException {
        // Match is case-sensitive, unlike padding names; "ECB" is stored as -1, outside the 0 to 2
        // block-type range.
        if(s.equals("ECB")) {
            this.blockType = -1;
        } else {
           try {
               // Any other mode string must be a block type number; non-numeric text is reported
               // as a mode error, not a parse error.
               int block = Integer.parseInt(s);
               if(block == 0 || block == 1 || block == 2) {
                   this.blockType = block;
               } else {
                   throw new NoSuchModeException("\ube14\ub7ed \ud0c0\uc785\uc740 0, 1, 2 \uc911 \ud558\ub098\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(BLOCK TYPE ERROR-NOT 0,1,2)");
               }
           } catch (NumberFormatException e) {
               throw new NoSuchModeException("PKCS1Padding\uc5d0 \ub9de\uc9c0 \uc54a\ub294 \ube14\ub7ed \ud0c0\uc785\uc785\ub2c8\ub2e4.(PADDING ERROR)");
           }
        }
    }

    @Override
    public void engineSetPadding(String s) throws UnknownPaddingException {
        // 패딩 방법 셋팅
        int pMode;
        // Names match case-insensitively; PKCS1Padding maps to 1, NoPadding to 2.
        if (s.equalsIgnoreCase("PKCS1Padding")) {
            pMode = 1;
        } else if (s.equalsIgnoreCase("NoPadding")) {
            pMode = 2;
        } else {
            throw new UnknownPaddingException(s + "\uc740 \uc54c \uc218 \uc5c6\ub294 \ud328\ub529\uc785\ub2c8\ub2e4.(UNKOWN PADDING)");
        }
        // Assigned only after a name matched, so an unknown padding keeps the previous mode.
        this.paddingMode = pMode;
    }

    @Override
    public int engineGetBlockSize() {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-getParameters)");
    }

    @Override
    public byte[] engineGetIV() {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineGetIV)");
    }

    @Override
    public byte[] engineUpdate(byte[] bytes, int i, int i1) {
        // Both update overloads always throw.
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineUpdate)");
    }

    @Override
    public int engineUpdate(byte[] bytes, int i, int i1, byte[] bytes1, int i2) {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-enginUpdate2)");
    }

}
