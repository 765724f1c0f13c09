/*
 * Base for padding schemes: subclasses size, write and strip padding, and pad/unpad build new
 * arrays from those hooks.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

abstract class Padding {

  public Padding() {}

  public abstract int paddedLength(int lengthOfData);
  public abstract int padInto(byte[] bufferToPad, int offsetIntoBuffer, int lengthOfData);

  public byte[] pad(byte[] data) {
    int len = data.length;
    // paddedLength counts only the padding bytes, because the data length is added to it here.
    byte[] result = new byte[paddedLength(len) + len];
    System.arraycopy(data, 0, result, 0, len);
    padInto(result, 0, len);
    return result;
  }

  public abstract int unpadLength(byte[] paddedData, int startOfPadding, int paddedLength);

  public byte[] unpad(byte[] data) {

    // unpadLength gives the count of leading data bytes, and only that prefix is copied.
    int len = unpadLength(data, 0, data.length);
    byte[] result = new byte[len];
    System.arraycopy(data, 0, result, 0, len);
    return result;
  }

  public abstract String getName();
  public abstract String getDescription();

}
