/*
 * Checks a required text field. Null or empty content shows the tip as a toast and returns true,
 * so the caller can stop.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.text.TextUtils;

public class TipUtils {

    /**
     * 内容为空时提示 tip 并返回 true
     */
    public static boolean checkIsEmpty(Context context, String content, String tip) {
        if (TextUtils.isEmpty(content)) {
            MyToastUtil.createToastConfig().ToastShow(context, tip);
            return true;
        }
        return false;
    }
}
