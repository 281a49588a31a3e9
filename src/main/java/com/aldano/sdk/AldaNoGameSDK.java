/*
 * Holds one SDK state for the whole process. init stores the game's Activity, the channel Bundle
 * and the result listener, and builds new vivo user and pay models each time it runs. The models
 * and utilities read the Activity and Bundle through the getters. They report back through
 * onResult, which logs every code before passing it on.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.p.VIVOPayModel;
import com.aldano.sdk.p.VIVOUserModel;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;

/**
 * The game's entry to the SDK: keeps the game's Activity, its channel settings and the listener
 * that hears every result, and creates the vivo user and pay models.
 */
public class AldaNoGameSDK {

    /**
     * Hears every result code of the SDK.
     */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private static AldaNoGameSDK instance = null;
    private Activity context;
    private Bundle sdkParams;
    private ResultListener listener;
    private AldaNoUserAdapter userModel;
    private IPay payModel;

    private AldaNoGameSDK() {

    }

    public static AldaNoGameSDK getInstance() {
        if (instance == null) {
            instance = new AldaNoGameSDK();
        }
        return instance;
    }

    /**
     * Must run before any getter is used. Until then the context, params and models are null, so
     * getApplication would throw. A second call replaces all five fields.
     */
    public void init(Activity activity, Bundle sdkParams, ResultListener listener) {
        this.context = activity;
        this.sdkParams = sdkParams;
        this.listener = listener;
        this.userModel = new VIVOUserModel(activity);
        this.payModel = new VIVOPayModel(activity);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public Bundle getSdkParams() {
        return sdkParams;
    }

    public AldaNoUserAdapter getUserModel() {
        return userModel;
    }

    public IPay getPayModel() {
        return payModel;
    }

    /**
     * The code is always logged, even when init was given a null listener.
     */
    public void onResult(int code, String msg) {
        LogUtil.i("onResult code = " + code + " msg = " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
