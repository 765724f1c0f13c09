package com.zalvara.keypad;

/**
 * Holds plain keypad bytes; erase zeroes them in place and does nothing on null.
 */
public class SafeKeyPadData
{
  public byte[] m_btInputValueData = null;

  public void erase()
  {
    if (this.m_btInputValueData == null)
      return;
    for (int i = 0; i < this.m_btInputValueData.length; i++)
      this.m_btInputValueData[i] = 0;
  }
}
