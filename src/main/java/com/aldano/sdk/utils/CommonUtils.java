/*
 * Builds the JSON text that carries a payment result to the game.
 */
package com.aldano.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * The payment result that the game gets: the order number and the message, as a JSON object.
     */
    public static String payResultJson(String orderNo, String msg) {
        JSONObject result = new JSONObject();
        // With org.json, put with a null value drops the key, so ("O-1", null) gives
        // {"order_no":"O-1"} with no msg field.
        try {
            result.put("order_no", orderNo);
            result.put("msg", msg);
        } catch (JSONException e) {
            LogUtil.e("payResultJson", e);
        }
        return result.toString();
    }
}
