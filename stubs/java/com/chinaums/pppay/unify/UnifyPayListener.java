// Stand-in for the UnionPay (chinaums) payment plugin: it always answers unpaid (cancelled); no setting turns it to paid.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
