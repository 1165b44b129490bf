/*
 * Factory methods for the app's dialogs: a progress dialog, an animated loading dialog with a
 * message, and plain themed Dialog instances. The message dialog is built on getDialogInstance,
 * filled from the mydialog layout and made non-cancelable. A key listener still lets the back key
 * close it. A synchronized static exitFlag is also kept here for other code to set and read.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

public class MyDialogUtil {

    private static final long WaitTime = 1500;
    private static boolean exitFlag = false;

    public synchronized static void setExitFlag(boolean exitFlag) {
        MyDialogUtil.exitFlag = exitFlag;
    }

    public synchronized static boolean getExitFlag() {
        return exitFlag;
    }

    private static Context context;

    public MyDialogUtil(Context context) {
        MyDialogUtil.context = context;
    }

    public static Dialog loadingDialog(Context context) {
        // Only touches outside are blocked; cancelling with the back key keeps its default
        // behavior.
        Dialog dialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog loadingDialog(Context context, String text) {
        // A textColor of -1 keeps the layout's own text color.
        return dialogWithImage(context, text, -1);
    }

    public static Dialog dialogWithImage(Context context, String text, int textColor) {
        // Passing isSuccess false means the animated icon is shown.
        return dialogWithImage(context, 0, text, false, textColor);
    }

    /**
     * 以此方法生成Dialog
     *
     * @param isSuccess 是否成功
     */
    private static Dialog dialogWithImage(Context context, int iconResId,
                                          String text, boolean isSuccess, int textColor) {
        Dialog dialog = getDialogInstance(context);
        Window window = dialog.getWindow();
        // The layout must be set before findViewById, which searches the window's content.
        window.setContentView(R.layout.mydialog);
        ImageView iconView = (ImageView) dialog.findViewById(R.id.iv);
        if (!isSuccess) {
            // The icon's background must be an AnimationDrawable. Stopping it first makes start
            // replay the animation from the first frame even if it was already running.
            AnimationDrawable drawable = (AnimationDrawable) iconView.getBackground();
            drawable.stop();
            drawable.start();
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText(text);
        // Positive values are treated as color resource ids, so -1 leaves the color alone.
        if (textColor > 0) {
            textView.setTextColor(context.getResources().getColor(textColor));
        }
        // With cancelling disabled, the key listener below is what lets the back key close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(onKeyListener);
        return dialog;
    }

    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dialog.dismiss();
            }
            // Returning false leaves the event unconsumed, so default handling still runs.
            return false;
        }
    };

    /**
     * 创建Dialog
     */
    public static Dialog getDialogInstance(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimationStyle);
        return dialog;
    }

    /**
     * 创建Dialog
     */
    public static Dialog getDialogInstanceOne(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog_one);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimationStyle);
        return dialog;
    }

    /**
     * 创建不可取消的Dialog
     */
    public static Dialog getDialogInstanceTwo(Context context) {
        // Same style as getDialogInstanceOne, but neither the back key nor an outside touch can
        // cancel it.
        Dialog dialog = new Dialog(context, R.style.loading_dialog_one);
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimationStyle);
        return dialog;
    }

}
