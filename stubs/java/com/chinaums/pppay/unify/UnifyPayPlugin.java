// Stand-in for the UnionPay (chinaums) payment plugin: it always answers unpaid (cancelled); no setting turns it to paid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static final String CODE_CANCELLED = "1000";
    private static final String INFO_CANCELLED = "用户取消支付";
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UnifyPayListener l = listener;
                if (l != null) {
                    l.onResult(CODE_CANCELLED, INFO_CANCELLED);
                }
            }
        });
    }

    public void clean() {
        listener = null;
    }
}
