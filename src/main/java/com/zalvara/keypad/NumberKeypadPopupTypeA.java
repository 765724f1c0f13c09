/*
 * Singleton popup number keypad that wraps the inherited popup calls and tracks the inherited
 * active flag, so stopPopup runs only on an active keypad.
 */
package com.zalvara.keypad;

import android.content.Context;
import android.view.View;

import com.aldetor.keypad.core.view.PopupKeypadBase;

public class NumberKeypadPopupTypeA extends PopupKeypadBase
{
  static NumberKeypadPopupTypeA instance = null;

  private NumberKeypadPopupTypeA()
  {
  }

  public static NumberKeypadPopupTypeA getInstance()
  {
    if (instance == null)
      instance = new NumberKeypadPopupTypeA();
    return instance;
  }

  /**
   * Leaves the active flag set; only stopKeyPad clears it.
   */
  public void hideKeyPad()
  {
    super.hidePopup();
  }

  public void setConf(Context paramContext, IKeyPadInputResult paramIKeyPadInputResult, View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.configure(paramContext, paramIKeyPadInputResult, paramView, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  /**
   * Resets the inherited input count before the popup is shown.
   */
  public void showKeyPad()
  {
    this.inputCount = 0;
    super.showPopup();
    this.active = true;
  }

  /**
   * Restarting an active keypad runs stopKeyPad first, so stopPopup always comes before a second
   * startPopup.
   */
  public void startKeyPad()
  {
    if (this.active)
      stopKeyPad();
    super.startPopup();
    this.active = true;
  }

  public void stopKeyPad()
  {
    if (!this.active)
      return;
    this.active = false;
    super.stopPopup();
  }
}
