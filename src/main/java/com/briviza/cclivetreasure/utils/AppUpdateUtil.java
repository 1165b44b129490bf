/*
 * Asks the user whether to update and, on confirmation, hands the package URL given at
 * construction to the system DownloadManager, which saves the file in the app's external downloads
 * directory. The dialog's confirm handler is the only caller of downloadApk, so nothing downloads
 * until the user taps the positive button. A URL that is empty or not http/https only produces a
 * toast.
 */
package com.briviza.cclivetreasure.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * 新版本提示：确认后用系统下载管理器下载安装包
 */
public class AppUpdateUtil {

    /**
     * The file name is fixed, so each download targets the same path in the app's downloads
     * directory.
     */
    private static final String APK_NAME = "cclivetreasure.apk";

    private Context context;
    private String apkUrl;

    public AppUpdateUtil(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    /**
     * message 为空时显示默认提示
     */
    public void showUpdateNoticeDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "发现新版本，是否立即更新？";
        }
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void downloadApk() {
        // A null or empty URL gives a null Uri. DownloadManager.Request accepts only http and
        // https, so the next check stops every other case with a toast.
        Uri uri = TextUtils.isEmpty(apkUrl) ? null : Uri.parse(apkUrl);
        if (uri == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            MyToastUtil.createToastConfig().ToastShow(context, "下载地址无效");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("社区生活");
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while the download runs and after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        MyToastUtil.createToastConfig().ToastShow(context, "正在后台下载新版本");
    }
}
