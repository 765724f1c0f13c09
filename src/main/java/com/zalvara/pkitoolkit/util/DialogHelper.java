/*
 * Static helpers for showing alert dialogs, although the class also extends AlertDialogBase. The
 * yes/no and error helpers pass their arguments to DialogUtil as given.
 */
package com.zalvara.pkitoolkit.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.aldetor.cert.ui.dialog.AlertDialogBase;
import com.aldetor.pkitoolkit.internal.DialogUtil;

public class DialogHelper extends AlertDialogBase
{
  public static void ShowAlertYESNO(Activity activity, String paramString1, String paramString2, DialogInterface.OnClickListener listener)
  {
    DialogUtil.ShowAlertYESNO(activity, paramString1, paramString2, listener);
  }

  public static void ShowErrorMsgAndAvtivityFinish(Context context, String message)
  {
    DialogUtil.ShowErrorMsgAndAvtivityFinish(context, message);
  }

  /**
   * Uses a fixed Korean title and a single OK button.
   */
  public static void alertDialog(Context context, String message)
  {
    DialogUtil.alertDialog(context, "알림", message, AlertDialogBase.ButtonType.OK);
  }

  public static void alertDialog(Context context, String title, String message)
  {
    DialogUtil.alertDialog(context, title, message, AlertDialogBase.ButtonType.OK);
  }

  /**
   * Unlike the two shorter overloads, which go through DialogUtil, this one calls
   * AlertDialogBase.showAlert directly with no listener and the default button labels.
   */
  public static void alertDialog(Context context, String title, String message, AlertDialogBase.ButtonType buttonType)
  {
    AlertDialogBase.showAlert(context, title, message, buttonType, null, AlertDialogBase.DEFAULT_POSITIVE_TEXT, AlertDialogBase.DEFAULT_NEGATIVE_TEXT);
  }
}
