/*
 * Bridges the game SDK to vivo's union SDK through one lazily created shared instance. initSDK
 * starts vivo and registers the account and missed-order callbacks. A vivo login hands its token
 * to APINetUtils.channelSDkLogin, while logout, exit and payment outcomes go back to the game
 * through AldaNoGameSDK.onResult. pay checks the local login flag and the order status, asks the
 * backend through postPay for vivo's order fields, builds a VivoPayInfo and starts vivo payment.
 * The payParams field carries the order number from pay to the asynchronous pay callback.
 * Purchases are reported complete to vivo after a successful payment and when vivo delivers missed
 * orders.
 */
package com.aldano.sdk.p;

import android.text.TextUtils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.util.APINetUtils;
import com.aldano.sdk.p.util.NjPayCallback;
import com.aldano.sdk.p.util.VivoSign;
import com.aldano.sdk.p.util.VivoUnionHelper;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the game SDK's user, payment and real-name calls to the vivo union SDK, and turns vivo
 * callbacks into AldaNoGameSDK.onResult codes.
 */
public class VIVODefaultSDK {


    /**
     * Lazily created by getInstance; the user and pay models both reach vivo through this one
     * object and its callback fields.
     */
    private static VIVODefaultSDK instance = null;
    /**
     * Order being paid. It is set only once the backend order data has been parsed, and
     * vivoPayCallback reads it for the order number; it is null from the start of a new pay call
     * until then.
     */
    private PayParams payParams;


    private VIVODefaultSDK() {

    }

    /**
     * Nothing in this class assigns this public flag; getMainActivityVisible returns it, so it
     * stays false unless set from outside.
     */
    public boolean mainActivityVisliable = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor makes this the only way to obtain it.
     */
    public static VIVODefaultSDK getInstance() {
        if (instance == null) {
            LogUtil.i("VIVODefaultSDK   初始化");
            instance = new VIVODefaultSDK();
        }
        return instance;
    }






    /**
     * Passes the user's privacy consent to vivo, using AldaNoGameSDK's context.
     */
    public void agreed() {
        VivoUnionSDK.onPrivacyAgreed(AldaNoGameSDK.getInstance().getContext());
    }




    /**
     * Reads the vivo app id from the SDK params under VIVOSDK_APPID, starts vivo through
     * VivoUnionHelper, then registers the account and missed-order handlers. Success code 100001
     * is reported afterwards without checking the outcome of any of these calls.
     */
    public void initSDK() {
        LogUtil.i("VIVODefaultSDK  init !! ");
        String vivoAppId = AldaNoGameSDK.getInstance().getSdkParams().getString("VIVOSDK_APPID");
        LogUtil.i("VIVODefaultSDK  init !! vivoAppId= "+vivoAppId);
        VivoUnionHelper.initSdk(AldaNoGameSDK.getInstance().getApplication(), vivoAppId, false);
        VivoUnionSDK.registerAccountCallback(AldaNoGameSDK.getInstance().getContext(), vivoAccountCallback);
        VivoUnionHelper.registerMissOrderEventHandler(AldaNoGameSDK.getInstance().getContext(),missOrderEventHandler);
        AldaNoGameSDK.getInstance().onResult(100001, "init success!");
    }

    private VivoAccountCallback vivoAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String username, String openId, String authToken) {
            LogUtil.i("VIVO  登录回调 VivoAccountCallback  username = " + username + " openId = " + openId);
            // Only authToken goes to the backend, under the key vivotoken with channel vivo;
            // username and openId are only logged.
            Map<String, String> params = new HashMap<>();
            params.put("vivotoken", authToken);
            APINetUtils.channelSDkLogin("vivo", params);
        }

        @Override
        public void onVivoAccountLogout(int logoutCode) {
            LogUtil.i("VIVO  注销回调 onVivoAccountLogout  logoutCode = " + logoutCode);
            // Reports the same 1000116 code as logout(), whatever logoutCode vivo passes.
            AldaNoGameSDK.getInstance().onResult(1000116, "logout success!");
        }

        @Override
        public void onVivoAccountLoginCancel() {
            LogUtil.i("VIVO  登录取消回调 onVivoAccountLoginCancel  ");
            // A cancelled login immediately opens vivo login again, so the login screen comes
            // straight back.
            VivoUnionSDK.login(AldaNoGameSDK.getInstance().getContext());
        }
    };
    /**
     * Handles purchases that vivo reports as not yet completed: it collects their transaction
     * numbers and reports them complete in one batch.
     */
    private MissOrderEventHandler missOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            // A null or empty list returns without calling vivo.
            if(orderResultInfos==null||orderResultInfos.isEmpty()){
                return;
            }
            // The raw list is treated as holding OrderResultInfo elements; any other element type
            // would throw ClassCastException at the getTransNo call.
            List<OrderResultInfo> infoList = orderResultInfos;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < infoList.size(); i++) {
                String transNo = infoList.get(i).getTransNo();
                list.add(transNo);
            }
            // Passes true here, whereas the successful-payment path in vivoPayCallback passes
            // false to the same report call.
            VivoUnionSDK.reportOrderComplete(list, true);
        }
    };



    /**
     * isClosable is not used. Login always goes through VivoUnionHelper with the SDK context, and
     * the outcome arrives in vivoAccountCallback.
     */
    public void login(boolean isClosable) {
        VivoUnionHelper.login(AldaNoGameSDK.getInstance().getContext());
    }

    /**
     * Only reports logout code 1000116 to the game; vivo is not called.
     */
    public void logout() {
        AldaNoGameSDK.getInstance().onResult(1000116, "账号注销");
    }


    /**
     * Every branch reads payParams, so it must be non-null. A failure at any stage is reported
     * with code 1000010 and a JSON payload built from the order number and a message.
     */
    public void pay(final PayParams payParams) {
        // Clears the previous order first, so a late vivo callback cannot report the old order
        // number once a new pay has begun.
        this.payParams = null;
        // Payment is refused unless LocalUserBuffer records a logged-in user.
        if (!checkLogin()) {
            LogUtil.e("检测未登录,禁止调起支付");
            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams.getOrder_no(), "vivo渠道 检测未登录,禁止调起支付"));
            return;
        }
        LogUtil.e("支付 pay：" + payParams.toString());
        // The status comes with PayParams. 200 proceeds to backend order creation, and 17010 is
        // reported as a guest account that may not pay. Any other value, for example 500, is
        // reported as an order failure with that number in the message.
        if (payParams.getStatus() == 200) {
            // Asks the backend for vivo's order fields for this order number; the reply comes back
            // asynchronously in success or fail.
            APINetUtils.postPay("vivo", payParams.getOrder_no(), new NjPayCallback() {
                @Override
                public void success(String data) {
                    LogUtil.i("VIVO  pay  :" + data);
                    try {
                        // The backend may send the literal text "null". postPay reports such a body,
                        // like an empty one, as a failure, so it never reaches the vivo payment.
                        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
                            // Only a body that is not valid JSON throws here, and that
                            // JSONException is reported by the catch below.
                            JSONObject object = new JSONObject(data);
                            if (object != null) {
                                // 设置支付参数
                                String vivoAppId = object.optString("appId");
                                // Like appId above, every field is read with optString, which
                                // yields an empty string for a missing key. An incomplete response
                                // therefore still builds a pay info instead of throwing.
                                String cpOrderNumber = object.optString("cpOrderNumber");
                                String orderName = object.optString("productName");
                                String productDes = object.optString("productDesc");
                                String orderAmount = object.optString("orderAmount");
                                String extuid = object.optString("extuid");
                                String notifyUrl = object.optString("notifyUrl");
                                String extInfo = object.optString("extInfo");
                                String level = object.optString("level");
                                String roleId = object.optString("roleId");
                                String roleName = object.optString("roleName");
                                String serverName = object.optString("serverName");
                                String signature = object.optString("vivoSignature");

                                // Saved only after parsing, so that vivoPayCallback can attach
                                // this order number to its result.
                                VIVODefaultSDK.this.payParams = payParams;

                                // The arguments are positional and must follow createPayInfo's
                                // parameter order; three positions are passed as empty strings.
                                VivoPayInfo pay = VivoSign.createPayInfo(extuid, vivoAppId, cpOrderNumber, extInfo, notifyUrl, orderAmount, productDes, orderName, "", "", level, "", roleId, roleName, serverName, signature);
                                // Hands the built pay info to vivo; the outcome comes back in
                                // vivoPayCallback.
                                vivoPay(pay);
                            }
                        }

                    } catch (JSONException e) {
                        LogUtil.e("", e);
                        // Reports a malformed backend body to the game as a pay failure for the
                        // same order number.
                        AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams.getOrder_no(), "vivo渠道 下单数据异常"));
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    LogUtil.i("VIVO  pay fail  code=  :" + code + ";dataJson" + msg);
                    // A backend failure passes its code and message through in the result text.
                    AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams.getOrder_no(), "VIVO渠道 下单失败 错误码：" + code + "=" + msg));
                }
            });
        } else if (payParams.getStatus() == 17010) {
            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams.getOrder_no(), "vivo渠道 游客不允许充值"));
        } else {
            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams.getOrder_no(), "vivo渠道 下单失败 错误码：" + payParams.getStatus()));
        }
    }



    /**
     * Starts vivo payment through VivoUnionHelper.payV2, always with the shared vivoPayCallback.
     */
    public void vivoPay(VivoPayInfo pay) {
        VivoUnionHelper.payV2(AldaNoGameSDK.getInstance().getContext(),pay,vivoPayCallback);

    }


    private VivoPayCallback vivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderInfo) {
            // Only code 0 counts as success; any other code is reported as a failure without
            // touching orderInfo.
            if (code == 0) {
                LogUtil.e("onVivoPayResult  支付成功");
                List<String> list = new ArrayList<>();
                String transNo = orderInfo.getTransNo();
                list.add(transNo);
                // Tells vivo this single transaction is complete before the success result reaches
                // the game.
                VivoUnionSDK.reportOrderComplete(list,false);
                // If payParams is null, for instance after a newer pay call cleared it, the result
                // carries an empty order number.
                AldaNoGameSDK.getInstance().onResult(100009, CommonUtils.payResultJson(payParams==null?"":payParams.getOrder_no(), "vivo渠道 支付成功"));
            } else {
                LogUtil.e("onVivoPayResult  支付失败");
                AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(payParams==null?"":payParams.getOrder_no(), "vivo渠道 支付失败"));
            }
        }
    };



    /**
     * Shows vivo's exit prompt. Only a confirmed exit reaches the game, as code -1; cancelling
     * leaves everything as it was.
     */
    public void exit() {
        VivoUnionSDK.exit(AldaNoGameSDK.getInstance().getContext(), vivoExitCallback);
    }

    private VivoExitCallback vivoExitCallback = new VivoExitCallback() {
        @Override
        public void onExitCancel() {

        }

        @Override
        public void onExitConfirm() {
            AldaNoGameSDK.getInstance().onResult(-1, "exit!");
        }
    };



    public void submitExtraData(NJApiInfo apiInfo, UserExtraData userExtraData) {
        LogUtil.i("用户数据上报 " + userExtraData.toString());
        // Only a dataType that parses to 1 reports role info to vivo; an empty dataType, or any
        // other number, sends nothing.
        if (!TextUtils.isEmpty(userExtraData.getDataType()) && Integer.valueOf(userExtraData.getDataType()) == 1) {
            // Role level and server id are turned into strings by concatenating an empty string.
            VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(userExtraData.getRoleID(), userExtraData.getRoleLevel()+"", userExtraData.getRoleName(), userExtraData.getServerID()+"", userExtraData.getServerName());
            VivoUnionHelper.reportRoleInfo(vivoRoleInfo);
        }
    }


    /**
     * Logs the request and returns false, so the account center counts as not shown.
     */
    public boolean showAccountCenter() {
        LogUtil.i("用户中心，功能暂不支持");
        return false;
    }


    public void gotoShowActive() {
        LogUtil.i("显示活动弹窗，功能暂不支持");
    }


    public void gotoShowNotice(boolean isOpen, boolean autoshow) {
        LogUtil.i("显示公告系统，功能暂不支持");
    }


    public void share(NJShareInfo njShareInfo) {
        LogUtil.e("调起分享界面：" + njShareInfo.toString());
    }


    /**
     * A null share info is ignored; otherwise it is only logged.
     */
    public void shareWeinXin(NJShareInfo njShareInfo) {
        if (njShareInfo != null) {
            LogUtil.d("微信分享 分享信息：" + njShareInfo.toString());
        }
    }
    public boolean getMainActivityVisible() {
        return mainActivityVisliable;
    }

    /**
     * gravity and y are ignored; the call behaves the same as showFloatMenu().
     */
    public void showFloatMenu(int gravity, int y) {
      showFloatMenu();
    }


    public void showFloatMenu() {
        LogUtil.e("showFloatMenu");
        if (!checkLogin()) {
            return;
        }

    }

    protected void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {

        // Opens vivo's real-name flow with the SDK context; authType and authBindListener are not
        // passed on.
        VivoUnionSDK.fillRealNameInfo(AldaNoGameSDK.getInstance().getContext(), new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int result) {
                // vivo's real-name result is only logged. Codes 0 to 5 each get a debug line, and
                // any other value passes without one.
                switch (result){
                    case 0:
                        LogUtil.d("查询认证：用户已实名制");
                        break;
                    case 1:
                        LogUtil.d("查询认证：实名制成功");
                        break;
                    case 2:
                        LogUtil.d("查询认证：实名制失败");
                        break;
                    case 3:
                        LogUtil.d("查询认证：实名状态未知");
                        break;
                    case 4:
                        LogUtil.d("查询认证：apk版本不支持，请去应用商店更新vivo服务安全插件");
                        break;
                    case 5:
                        LogUtil.d("查询认证：非vivo手机不支持");
                        break;
                }
            }
        });

    }

    protected void queryUserAuthStatus(int queryType, AuthUser.IAuthQueryListener authListener) {
        VivoUnionSDK.getRealNameInfo(AldaNoGameSDK.getInstance().getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean success, int realNameType) {
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });

    }

    public void queryAntiAddiction(boolean realName) {

    }

    public void loadingWebView(String loadingUrl) {
        LogUtil.i("h5 loading页面，功能暂不支持");
    }



    public void hideFloatMenu() {
        LogUtil.e("VIVODefaultSDK    hideFloatMenu");
    }


    private void destroy() {


    }


    /**
     * Reads the login flag kept by LocalUserBuffer; pay and showFloatMenu check it before going
     * on.
     */
    private boolean checkLogin() {
        return LocalUserBuffer.getInstance().getLoginStatus();
    }
}
