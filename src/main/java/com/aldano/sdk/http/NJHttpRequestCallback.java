/*
 * NJHttpUtil wraps each answer in a task and hands it to deliver, which is package-private.
 * deliver posts the task to the Activity given to callbackOnUI. Without one, it runs the task on
 * the calling worker thread.
 */
package com.aldano.sdk.http;

import android.app.Activity;
import android.content.Context;

/**
 * Hears a backend answer: the text of its data, or its error code and message.
 */
public abstract class NJHttpRequestCallback {

    private Activity uiActivity;

    public abstract void onSuccess(String data);

    public abstract void onFail(int code, String message);

    /**
     * Makes the answer run on that Activity's UI thread.
     */
    public NJHttpRequestCallback callbackOnUI(Context context) {
        // A Context that is not an Activity is ignored, so answers stay on the worker thread.
        if (context instanceof Activity) {
            uiActivity = (Activity) context;
        }
        return this;
    }

    void deliver(Runnable answer) {
        if (uiActivity != null) {
            uiActivity.runOnUiThread(answer);
        } else {
            answer.run();
        }
    }
}
