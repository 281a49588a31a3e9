// Stand-in for vivo's union sign-in and payment SDK, which no registry serves (see README).
// It keeps what the game hands it; the set* calls and logoutFromVivo play the vivo user's part.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    public static String appId;
    public static Context agreedContext;
    public static VivoAccountCallback accountCallback;
    public static MissOrderEventHandler missOrderEventHandler;
    public static VivoRoleInfo roleInfo;
    public static VivoPayInfo payInfo;
    public static int loginCount;
    /** One line per reportOrderComplete call: the transNos, then reOrder. */
    public static final List<String> reportCalls = new ArrayList<>();

    private static String[] account;
    private static boolean cancelNextLogin;
    private static boolean exitConfirm = true;
    private static boolean paid;
    private static int transCount;
    private static List<OrderResultInfo> missOrders = new ArrayList<>();
    private static int realNameStatus = 5;

    public static void setAccount(String username, String openId, String authToken) {
        account = new String[]{username, openId, authToken};
    }

    public static void cancelNextLogin() {
        cancelNextLogin = true;
    }

    public static void logoutFromVivo(int logoutCode) {
        log("logoutFromVivo " + logoutCode);
        accountCallback.onVivoAccountLogout(logoutCode);
    }

    public static void setExitConfirm(boolean confirm) {
        exitConfirm = confirm;
    }

    /** Only a test's own call makes payments answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setMissOrders(List<OrderResultInfo> orders) {
        missOrders = orders;
    }

    public static void setRealNameStatus(int status) {
        realNameStatus = status;
    }

    private static void log(String line) {
        Log.i(TAG, line);
    }

    public static void initSdk(Context context, String id, boolean debug) {
        log("initSdk appId=" + id + " debug=" + debug);
        appId = id;
    }

    public static void onPrivacyAgreed(Context context) {
        log("onPrivacyAgreed " + context);
        agreedContext = context;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        log("registerAccountCallback " + callback);
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        log("registerMissOrderEventHandler " + handler);
        missOrderEventHandler = handler;
    }

    /**
     * Here login answers at once, and it calls no callback at all when neither cancelNextLogin nor
     * setAccount was used. vivo's SDK instead shows its own sign-in screen.
     */
    public static void login(Activity activity) {
        loginCount++;
        log("login " + activity);
        if (cancelNextLogin) {
            cancelNextLogin = false;
            accountCallback.onVivoAccountLoginCancel();
        } else if (account != null) {
            accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
        }
    }

    public static void queryMissOrderResult(String openId) {
        log("queryMissOrderResult openId=" + openId + " " + missOrders);
        missOrderEventHandler.process(missOrders);
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        log("reportRoleInfo " + info);
        roleInfo = info;
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payNowV2(activity, info, callback, 0);
    }

    public static void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int orientation) {
        log("pay " + info + " orientation=" + orientation + " paid=" + paid);
        payInfo = info;
        // Answers synchronously with code 0 only after setPaid(true), and -1 otherwise. The
        // transNos run T1, T2 and so on, counted across all payments. vivo's SDK instead reports
        // once its payment screen closes.
        callback.onVivoPayResult(paid ? 0 : -1, new OrderResultInfo(info.get("CpOrderNo"), "T" + (++transCount)));
    }

    public static void reportOrderComplete(List<String> transNoList, boolean reOrder) {
        String call = transNoList + " reOrder=" + reOrder;
        log("reportOrderComplete " + call);
        reportCalls.add(call);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        log("exit confirm=" + exitConfirm);
        if (exitConfirm) {
            callback.onExitConfirm();
        } else {
            callback.onExitCancel();
        }
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        log("fillRealNameInfo status=" + realNameStatus);
        callback.onRealNameStatus(realNameStatus);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        log("getRealNameInfo");
        // Always reports failure here without looking at any account, whereas vivo's SDK can
        // report success with the account's real-name data.
        callback.onGetRealNameInfoFailed();
    }
}
