/*
 * Builds the app's exit confirmation dialog through a lazily created singleton. Confirming
 * dismisses the dialog and hands the activity to KJActivityManager's AppExit, while cancelling
 * only closes the dialog.
 */
package org.syvavan.aframe.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class ViewInject {

    private static ViewInject instance;

    private ViewInject() {
    }

    /**
     * The method is synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized ViewInject create() {
        if (instance == null) {
            instance = new ViewInject();
        }
        return instance;
    }

    public void getExitDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出应用吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KJActivityManager.create().AppExit(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
