/*
 * Static pass-throughs to VivoUnionSDK for init, login, pay, role reporting and missed-order
 * handling. Every method forwards its arguments unchanged except the reportOrderComplete
 * overloads, which drop empty input and reduce to the list-and-flag form.
 */
package com.aldano.sdk.p.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * vivo 软件集帮助类
 */
public class VivoUnionHelper {
    private static final String TAG = "VivoUnionHelper";

    private static final boolean PRIVACY_EXIT = false;     //是否在隐私协议中提供退出按钮

    /**
     * 初始化sdk
     */
    public static void initSdk(Context context, final String appId, final boolean debug) {
        VivoUnionSDK.initSdk(context, appId, debug);
    }

    /**
     * MissOrder事件结果查询
     */
    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * 上报角色信息
     */
    public static void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    /**
     * 游戏注册MissOrder事件处理handler
     */
    public static void registerMissOrderEventHandler(final Context context, final MissOrderEventHandler missOrderEventHandler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, missOrderEventHandler);
    }

    /**
     * 支付接口调用
     */
    public static void payNowV2(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback mVivoPayCallback, final int orientation) {
        // payNowV2 passes the screen orientation through, while payV2 takes no orientation
        // argument.
        VivoUnionSDK.payNowV2(activity, vivoPayInfo, mVivoPayCallback, orientation);
    }

    /**
     * 支付接口调用
     */
    public static void payV2(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback mVivoPayCallback) {
        VivoUnionSDK.payV2(activity, vivoPayInfo, mVivoPayCallback);
    }

    /**
     * 登录接口
     */
    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }


    /**
     * 上报订单号状态接口，用于上报订单操作状态
     */
    public static void reportOrderComplete(final List<String> transNoList) {
        // A null or empty list returns without calling vivo. A non-empty list is always reported
        // with reOrder set to true.
        if (transNoList != null && !transNoList.isEmpty()) {
            reportOrderComplete(transNoList, true);
        }
    }

    /**
     * 上报单个订单号
     */
    public static void reportOrderComplete(final String transNo, final boolean reOrder) {
        // A null or empty transaction number is ignored. Otherwise it is wrapped in a fresh
        // one-element list; for example, "T1" becomes [T1].
        if (!TextUtils.isEmpty(transNo)) {
            List<String> transNoList = new ArrayList<>();
            transNoList.add(transNo);
            reportOrderComplete(transNoList, reOrder);
        }
    }

    /**
     * 上报订单号状态接口，用于上报订单操作状态
     */
    public static void reportOrderComplete(final List<String> transNoList, final boolean reOrder) {
        // Unlike the overloads above, this form does no null or empty check and passes the list
        // straight to vivo.
        VivoUnionSDK.reportOrderComplete(transNoList, reOrder);
    }
}
