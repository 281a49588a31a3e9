/*
 * Payment module that hands every PayParams to the shared VIVODefaultSDK instance and answers true
 * for any method name.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.utils.LogUtil;

public class VIVOPayModel implements IPay {

    public VIVOPayModel(Activity context) {
        LogUtil.i("VIVOPayModel   支付模块初始化");
    }

    @Override
    public void pay(PayParams payParams) {
        VIVODefaultSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String func) {
        return true;
    }
}
