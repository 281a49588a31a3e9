/*
 * Sends the two union-server requests of the channel flow: an account login that turns channel
 * login data into a stored user, and a pay request that turns an order number into order info.
 * channelSDkLogin posts the channel's user data, parses the reply into LocalUserBuffer and reports
 * 100003 or 100004 to AldaNoGameSDK. postPay later reads token and uid back from LocalUserBuffer,
 * so it expects a successful login first. Both replies are delivered through callbackOnUI with the
 * SDK context.
 */
package com.aldano.sdk.p.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Desc    网络API请求
 */
public class APINetUtils {

    public static String HTTP_ACCOUNTLOGIN = NJHttpConstant.unionHttpHost + "login/union/accountlogin"; //SDK全民联运方式的登录
    /**
     * 获取服务端统一的支付签名参数
     */
    public static String HTTP_CREATPAY  = NJHttpConstant.unionHttpHost+"unionapi/pay/pay";

    /**
     * 渠道SDk登陆成功后，将userinfo数据请求SDK拿到 uid + token,并保存
     */
    public static void channelSDkLogin(String channel, Map<String, String> userinfo)  {
        // source is put before the userinfo entries, so a userinfo key named source replaces the
        // channel. For example, channel "c1" with userinfo {source:"x", token:"t"} sends source=x.
        // A null userinfo throws before any request is sent.
        final Map<String, String> params = new HashMap<>();
        params.put("source", channel);
        for (Map.Entry<String, String> eu : userinfo.entrySet()) {
            params.put(eu.getKey(), eu.getValue());
        }

        NJHttpUtil.getInstance().httpPost(HTTP_ACCOUNTLOGIN, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String userInfo) {
                try {
                    // A blank body and the four-letter text "null" are both treated as a failed
                    // login.
                    if(TextUtils.isEmpty(userInfo)|| TextUtils.equals(userInfo,"null")){
                        AldaNoGameSDK.getInstance().onResult(100004,"login fail!");
                    }else{
                        // The user is parsed and stored before the login flag is set. A parse
                        // failure therefore jumps to the catch with the flag left unchanged and no
                        // success reported.
                        setUserSPCache(userInfo);//保存用户信息并对内存赋值
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        //登录成功回调
                        AldaNoGameSDK.getInstance().onResult(100003,userInfo);
                    }

                } catch (JSONException e) {
                    //登录失败回调
                    AldaNoGameSDK.getInstance().onResult(100004,"login fail!");
                    LogUtil.e("",e);
                }
            }

            // The HTTP error code and message are dropped, so every transport failure reports the
            // same 100004 text as a rejected reply.
            @Override
            public void onFail(int code, String message) {
                //登录失败回调
                AldaNoGameSDK.getInstance().onResult(100004,"login fail!");
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 获取支付OrderInfo。
     */
    public static void postPay(final String channel, final String orderno,final NjPayCallback payCallback)  {
        // token and uid come from whatever user LocalUserBuffer holds, normally the one saved
        // after channelSDkLogin succeeded; the order number is sent as order_no.
        final Map<String, String> params = new HashMap<>();
        params.put("source",channel);
        params.put("token",LocalUserBuffer.getInstance().getUserInfo().getToken());
        params.put("uid",LocalUserBuffer.getInstance().getUserInfo().getUid());
        params.put("order_no",orderno);
        NJHttpUtil.getInstance().httpPost(HTTP_CREATPAY, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String orderInfo) {
                //创建订单成功
                if(!TextUtils.isEmpty(orderInfo)&&!TextUtils.equals(orderInfo,"null")){
                    // The raw body is passed through unparsed, so the callback decides how to read
                    // it.
                    payCallback.success(orderInfo);
                }else{
                    // -1 is used for a blank or "null" reply, while onFail forwards the request's
                    // own code and message unchanged.
                    payCallback.fail(-1,"empty order info");
                }

            }

            @Override
            public void onFail(int code, String message) {
                //创建订单失败
                payCallback.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 保存用户信息并对内存赋值
     */
    private static void setUserSPCache(final String userStr) throws JSONException {
        // An empty string is skipped without error and nothing is stored; channelSDkLogin never
        // passes one because it checks the body first.
        if (!TextUtils.isEmpty(userStr)) {
            try {
                Gson gson = new Gson();
                AldaNoUserModel userinfo = gson.fromJson(userStr, AldaNoUserModel.class);
                LocalUserBuffer.getInstance().saveUserInfo(userinfo);


            } catch (Exception e) {
                LogUtil.i( " setUserSPCache  Exception : " + e.toString());
                // Every failure, from Gson parsing or from saving, is rethrown as JSONException so
                // that channelSDkLogin's single catch turns it into a login failure.
                throw new JSONException(e.toString());
            }
        }
    }

}
