/*
 * Adds and strips padding where every pad byte holds the pad count; pad and unpad both work from
 * the block size given to the constructor.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

class PKCS5Padding extends Padding
{
    private int blockSize;

    public PKCS5Padding(int input)
    {
        blockSize = input;
    }

    @Override
    public int getPadLength(int input)
    {
        // With blockSize 8, input 13 gives 8 - 5 = 3 pad bytes, and input 16 gives a whole extra
        // block of 8.
        int i = blockSize - (input % blockSize);
        if (i != 0) return i;
        else return blockSize;
    }

    public int getPaddingLength(byte[] inData, int inOffset, int inLen)
    {
        return getPadLength(inLen);
    }

    @Override
    public int pad(byte[] inData, int inOffset, int inLen)
    {
        int i = getPadLength(inLen);
        // The array must have room for i more bytes after inOffset + inLen.
        for (int j = 0; j < i; j++) inData[inOffset + inLen + j] = (byte)i;
        return i;
    }

    @Override
    public String getAlgorithmName()
    {
        return "PKCS5Padding";
    }

    @Override
    public String getName()
    {
        return getAlgorithmName();
    }

    @Override
    public int unpad(byte[] inData, int inOffset, int inLen)
    {
        if (inLen <= 0) return -1;
        int padValue = inData[(inOffset + inLen - 1)] & 0xff;
        // Rejects a last byte that can't be a count before checking that every pad byte equals it.
        if (padValue < 1 || padValue > blockSize || padValue > inLen) return -1;
        for (int j = inOffset + inLen - padValue; j < inOffset + inLen; j++)
        {
            if ((inData[j] & 0xff) != padValue) return -1;
        }
        return inLen - padValue;
    }
}
