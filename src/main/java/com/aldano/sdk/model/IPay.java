/*
 * Channel payment contract: pay starts an order, and isSupportMethod answers feature queries.
 */
package com.aldano.sdk.model;

public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String func);
}
