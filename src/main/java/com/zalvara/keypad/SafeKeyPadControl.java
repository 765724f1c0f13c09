/*
 * Collects keypad input one byte at a time into a 256-byte buffer, XOR-masking each byte with a
 * random per-position mask so the bytes are not held as typed. One shared instance comes from
 * getInstance: addChar and delChar edit the masked buffer, then encKeyPadValue or
 * getPlainKeyPadValue unmasks it, hands the bytes on and, on success, calls clearChar, which
 * zeroes the buffer and draws a new mask. The mask array is static, so regenerating it affects the
 * whole class. The logOut flag turns on console dumps of the mask and buffer contents.
 */
package com.zalvara.keypad;

import java.security.SecureRandom;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.keypad.core.crypto.KeyPadCipher;

public class SafeKeyPadControl
{
  static final int BUFFER_SIZE = 256;
  static SafeKeyPadControl instance = null;
  /**
   * Static, so setLogOut on the instance changes logging for every method here.
   */
  static boolean logOut = false;
  // XOR mask applied to every input byte while it is held in memory
  static byte[] secureValue = new byte[BUFFER_SIZE];
  String encValue;
  /**
   * Masked input bytes; positions at or past m_nInputLength are kept zero by addChar, delChar and
   * clearChar.
   */
  byte[] inputBuffer;
  String inputHashValue;
  /**
   * Count of entered bytes, which is also the next write position in inputBuffer.
   */
  public int m_nInputLength = 0;
  public int TYPE_B_MIN_LEN = 0;
  public int TYPE_B_MAX_LEN = 0;
  public boolean TYPE_B_SET_FINISH = true;

  private SafeKeyPadControl()
  {
    this.encValue = "";
    this.inputBuffer = new byte[BUFFER_SIZE];
    this.inputHashValue = "";
  }

  /**
   * nextInt(255) yields 0 to 254 and a 0 is raised to 1, so every mask byte is between 1 and 254
   * and always changes the input byte it is XORed with.
   */
  private void generateSecureValue()
  {
    SecureRandom random = new SecureRandom();
    int i = 0;
    while (i < BUFFER_SIZE)
    {
      int j = random.nextInt(255);
      if (j == 0)
        j++;
      secureValue[i] = (byte)j;
      i++;
    }
  }

  /**
   * Lazily creates the singleton and draws its mask on the first call only; later calls return the
   * same object.
   */
  public static SafeKeyPadControl getInstance()
  {
    if (instance == null)
    {
      instance = new SafeKeyPadControl();
      instance.generateSecureValue();
    }
    return instance;
  }

  // Toggles the mask on the entered bytes (XOR is its own inverse)
  private void unmaskInput()
  {
    if (logOut)
    {
      try
      {
        System.out.println("getPlainData SECURE_VALUE=" + '[' + HSJUtil.bin2str(secureValue) + ']');
        System.out.println("getPlainData BEFORE_VALUE=" + '[' + HSJUtil.bin2str(this.inputBuffer) + ']');
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Only positions below m_nInputLength change; the zeros beyond it stay zero.
    for (int i = 0; i < this.m_nInputLength; i++)
    {
      this.inputBuffer[i] = (byte)(this.inputBuffer[i] ^ secureValue[i]);
    }
    if (logOut)
    {
      try
      {
        System.out.println("getPlainData AFTER_VALUE=" + '[' + HSJUtil.bin2str(this.inputBuffer) + ']');
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Worked run: entering 1, 2, 3 and deleting twice leaves "1", then b and c give "1bc". The first
   * read prints 1bc and clears the buffer, so the second read prints an empty string.
   */
  public static void main(String[] args)
  {
    SafeKeyPadControl control = getInstance();
    control.addChar("1".getBytes());
    control.addChar("2".getBytes());
    control.addChar("3".getBytes());
    control.delChar();
    control.delChar();
    control.addChar("b".getBytes());
    control.addChar("c".getBytes());
    SafeKeyPadData data = new SafeKeyPadData();
    control.getPlainKeyPadValue(data);
    System.out.println("PLAIN 1=[" + new String(data.m_btInputValueData) + "]");
    control.getPlainKeyPadValue(data);
    System.out.println("PLAIN 2=[" + new String(data.m_btInputValueData) + "]");
  }

  /**
   * Only the first byte of the decimal text is kept: 7 stores '7', but 12 stores just '1' and -3
   * stores '-'. A 257th call without clearing throws ArrayIndexOutOfBoundsException.
   */
  public void addChar(int value)
  {
    byte[] text = ("" + value).getBytes();
    this.inputBuffer[this.m_nInputLength] = ((byte)(text[0] ^ secureValue[this.m_nInputLength]));
    this.m_nInputLength = (1 + this.m_nInputLength);
  }

  /**
   * Stores only input[0], masked with the mask byte at the current position; an empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void addChar(byte[] input)
  {
    this.inputBuffer[this.m_nInputLength] = ((byte)(input[0] ^ secureValue[this.m_nInputLength]));
    this.m_nInputLength = (1 + this.m_nInputLength);
  }

  /**
   * Zeroes all 256 bytes, not just the used ones, resets the length and then draws a fresh mask
   * for the next entry.
   */
  public void clearChar()
  {
    for (int i = 0; ; i++)
    {
      if (i >= BUFFER_SIZE)
      {
        this.m_nInputLength = 0;
        generateSecureValue();
        return;
      }
      this.inputBuffer[i] = 0;
    }
  }

  public void delChar()
  {
    // This moves the length back and zeroes the removed byte, so bytes past the length stay zero.
    // Does nothing when empty.
    if (this.m_nInputLength > 0)
    {
      int i = this.m_nInputLength - 1;
      this.m_nInputLength = i;
      this.inputBuffer[i] = 0;
    }
  }

  /**
   * Unmasks in place, then hashes and encrypts the whole 256-byte buffer, passing the string and
   * three ints to the cipher unchanged. A non-zero encrypt result re-masks the buffer, which keeps
   * the entered input, and then throws. Success clears the input and stores the ciphertext string.
   * Any throwable, including the checked Exception built here, leaves through sneakyThrow without
   * wrapping.
   */
  public void encKeyPadValue(String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      unmaskInput();
      KeyPadCipher cipher = new KeyPadCipher();
      // The hash is taken before encryption, so it is updated even when encryption then fails.
      this.inputHashValue = cipher.hashInput(this.inputBuffer);
      if (cipher.encrypt(this.inputBuffer, paramString, paramInt1, paramInt2, paramInt3) != 0)
      {
        unmaskInput();
        throw new Exception("ERROR" + cipher.getLastError());
      }
      clearChar();
      if (logOut)
      {
        try
        {
          System.out.println("encKeyPadValue AFTER_VALUE=" + '[' + HSJUtil.bin2str(this.inputBuffer) + ']');
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.encValue = cipher.getEncryptedValue();
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }

  /**
   * Empty string until an encryption succeeds; after that, the last ciphertext.
   */
  public String getEncKeyPadValue()
  {
    return this.encValue;
  }

  public String getInputHashValue()
  {
    return this.inputHashValue;
  }

  public boolean getLogoutStatus()
  {
    return logOut;
  }

  /**
   * Replaces data's array with a new one of exactly m_nInputLength plain bytes and then clears
   * this control; with no input the array is empty. The caller holds the only plain copy and can
   * wipe it with erase.
   */
  public void getPlainKeyPadValue(SafeKeyPadData data)
  {
    unmaskInput();
    data.m_btInputValueData = new byte[this.m_nInputLength];
    System.arraycopy(this.inputBuffer, 0, data.m_btInputValueData, 0, this.m_nInputLength);
    clearChar();
    if (logOut)
    {
      try
      {
        System.out.println("getPlainKeyPadValue AFTER_VALUE=" + '[' + HSJUtil.bin2str(this.inputBuffer) + ']');
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void setLogOut(boolean enabled)
  {
    logOut = enabled;
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
    throw (T) t;
  }
}
