/*
 * Callback that receives a keypad input result as a string and an int.
 */
package com.zalvara.keypad;

public abstract interface IKeyPadInputResult
{
  public abstract void onKeyPadInputResult(String paramString, int paramInt);
}
