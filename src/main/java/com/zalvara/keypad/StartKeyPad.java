/*
 * Static entry points that forward each call to KeyPadLauncher with the arguments in the same
 * order, adding no checks or changes of their own. The names differ from the launcher's: each
 * ForResult method calls the launcher method with the same stem. For example,
 * showKeyPadNumForResult calls showKeyPadNum, and showEncKeyPadNumForResultInicisTypeA calls
 * showEncKeyPadNumTypeA. Nothing is stored in this class.
 */
package com.zalvara.keypad;

import android.app.Activity;
import android.content.Context;

import com.aldetor.keypad.KeyPadLauncher;

public class StartKeyPad
{
  /**
   * Returns the launcher's status code unchanged; this class does not interpret it.
   */
  public static int setLicense(Context paramContext, String paramString)
  {
    return KeyPadLauncher.setLicense(paramContext, paramString);
  }

  public static void setTabFontSize(int paramInt)
  {
    KeyPadLauncher.setTabFontSize(paramInt);
  }

  public static void setTabLandscapeHeightSize(int paramInt)
  {
    KeyPadLauncher.setTabLandscapeHeightSize(paramInt);
  }

  /**
   * Nine arguments pass through in order: after the activity come two strings and six ints.
   */
  public static void showEncKeyPadForResult(Activity paramActivity, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    KeyPadLauncher.showEncKeyPad(paramActivity, paramString1, paramInt1, paramInt2, paramString2, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  public static void showEncKeyPadNumForResult(Activity paramActivity, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    KeyPadLauncher.showEncKeyPadNum(paramActivity, paramString1, paramInt1, paramInt2, paramString2, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  /**
   * The TypeA and TypeB variants take no leading string argument, unlike the other encrypted
   * keypad calls.
   */
  public static void showEncKeyPadNumForResultInicisTypeA(Activity paramActivity, int paramInt1, int paramInt2, String paramString, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    KeyPadLauncher.showEncKeyPadNumTypeA(paramActivity, paramInt1, paramInt2, paramString, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  public static void showEncKeyPadNumForResultInicisTypeB(Activity paramActivity, int paramInt1, int paramInt2, String paramString, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    KeyPadLauncher.showEncKeyPadNumTypeB(paramActivity, paramInt1, paramInt2, paramString, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  /**
   * The three plain keypad calls share one signature and differ only in the launcher method they
   * call.
   */
  public static void showKeyPadForResult(Activity paramActivity, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    KeyPadLauncher.showKeyPad(paramActivity, paramString, paramInt1, paramInt2, paramInt3);
  }

  public static void showKeyPadForResultType2(Activity paramActivity, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    KeyPadLauncher.showKeyPadType2(paramActivity, paramString, paramInt1, paramInt2, paramInt3);
  }

  public static void showKeyPadNumForResult(Activity paramActivity, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    KeyPadLauncher.showKeyPadNum(paramActivity, paramString, paramInt1, paramInt2, paramInt3);
  }
}
