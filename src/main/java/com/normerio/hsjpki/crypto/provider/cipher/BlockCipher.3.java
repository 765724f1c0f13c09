package com.normerio.hsjpki.crypto.provider.cipher;

import unnamed.TextUtil;

public abstract class BlockCipher extends CipherBase {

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

}
