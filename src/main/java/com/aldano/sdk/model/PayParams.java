/*
 * Mutable order handed to IPay.pay. In the channel tests, status 200 lets payment go on, while 500
 * and 17010 each end in a failure result with its own message.
 */
package com.aldano.sdk.model;

/**
 * An order as the game hands it to pay: its number and the status of its server order.
 */
public class PayParams {
    private String order_no;
    private int status;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayParams{order_no=" + order_no + ", status=" + status + "}";
    }
}
