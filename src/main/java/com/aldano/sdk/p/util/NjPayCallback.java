/*
 * Receives the outcome of postPay: raw order info on success, or a code and message on failure.
 */
package com.aldano.sdk.p.util;

public interface NjPayCallback {
    void success(String orderInfo);
    void fail(int code,String msg);
}
