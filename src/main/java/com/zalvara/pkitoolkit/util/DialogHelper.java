package com.zalvara.pkitoolkit.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.aldetor.cert.ui.dialog.AlertDialogBase;
import com.aldetor.pkitoolkit.internal.DialogUtil;

/**
 * Extends AlertDialogBase but only adds static helpers.
 */
public class DialogHelper extends AlertDialogBase
{
  public static void ShowAlertYESNO(Activity paramActivity, String paramString1, String paramString2, DialogInterface.OnClickListener paramOnClickListener)
  {
    DialogUtil.ShowAlertYESNO(paramActivity, paramString1, paramString2, paramOnClickListener);
  }

  public static void ShowErrorMsgAndAvtivityFinish(Context paramContext, String paramString)
  {
    DialogUtil.ShowErrorMsgAndAvtivityFinish(paramContext, paramString);
  }

  public static void alertDialog(Context paramContext, String paramString)
  {
    // Uses a fixed Korean title and a single OK button.
    DialogUtil.alertDialog(paramContext, "알림", paramString, AlertDialogBase.ButtonType.OK);
  }

  public static void alertDialog(Context paramContext, String paramString1, String paramString2)
  {
    DialogUtil.alertDialog(paramContext, paramString1, paramString2, AlertDialogBase.ButtonType.OK);
  }

  public static void alertDialog(Context paramContext, String paramString1, String paramString2, AlertDialogBase.ButtonType paramButtonType)
  {
    // Unlike the other overloads, this goes straight to AlertDialogBase.showAlert with no click
    // listener and the default button texts.
    AlertDialogBase.showAlert(paramContext, paramString1, paramString2, paramButtonType, null, AlertDialogBase.DEFAULT_POSITIVE_TEXT, AlertDialogBase.DEFAULT_NEGATIVE_TEXT);
  }
}
