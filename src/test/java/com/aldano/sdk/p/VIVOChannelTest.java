/*
 * Drives the vivo channel end to end on Robolectric, through AldaNoGameSDK and the models init
 * builds. It runs against a local UnionServer and a vivo SDK class whose static fields record what
 * it was given. setUp makes a new Activity, resets that record and the login status, and calls
 * init, so each test starts with init's result already in results. await pumps the main looper
 * until a code arrives, and signIn and pay wrap the usual round trips.
 */
package com.aldano.sdk.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.util.VivoSignUtils;
import com.aldano.sdk.p.util.VivoUnionHelper;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.google.gson.Gson;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unionserver.UnionServer;

/**
 * The vivo channel as a game drives it: AldaNoGameSDK.init, then the models it made, with the vivo
 * stand-in and the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VIVOChannelTest {
    /**
     * The same key goes to the backend and into init's Bundle, so signatures made by the backend
     * can be checked on the client.
     */
    private static final String PAY_KEY = "pay-key-1";
    /**
     * Static and shared by all tests. Port 0 lets the system pick a free port.
     */
    private static UnionServer backend;

    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server and the host property are made only on the first setUp and then reused. The
        // property is set before the first init because NJHttpConstant reads it only once.
        if (backend == null) {
            Properties settings = new Properties();
            settings.setProperty("union.payKey", PAY_KEY);
            settings.setProperty("union.appId", "app-1");
            settings.setProperty("union.productName", "gems");
            backend = new UnionServer(0, settings);
            System.setProperty("aldano.unionHttpHost", "http://127.0.0.1:" + backend.port() + "/");
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("VIVOSDK_APPID", "app-1");
        params.putString("VIVOSDK_PAYKEY", PAY_KEY);
        // AldaNoGameSDK and LocalUserBuffer are process-wide, so the vivo record and login status
        // are reset here to keep one test's values out of the next.
        VivoUnionSDK.reportCalls.clear();
        VivoUnionSDK.setPaid(false);
        LocalUserBuffer.getInstance().setLoginStatus(false);
        // Each result is kept as "code msg", e.g. "100001 init success!", which await splits at
        // the first space.
        AldaNoGameSDK.getInstance().init(activity, params, (code, msg) -> results.add(code + " " + msg));
    }

    /**
     * Pumps the main looper so answers posted to the UI thread run, for up to 500 rounds of 20 ms.
     * It returns the message of the first result with that code, or fails with every result seen.
     */
    private String await(int code) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (String result : results) {
                // Matching on the code plus a space means 100001 cannot match a "1000010 ..."
                // result.
                if (result.startsWith(code + " ")) {
                    return result.substring(result.indexOf(' ') + 1);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + code + " in " + results);
    }

    /**
     * The 100003 message is the backend's user as JSON, returned parsed.
     */
    private JSONObject signIn(String vivoToken) throws Exception {
        VivoUnionSDK.setAccount("player", "open-1", vivoToken);
        AldaNoGameSDK.getInstance().getUserModel().login(false);
        return new JSONObject(await(100003));
    }

    /**
     * Waits for the given result code and checks that the result JSON echoes the order number
     * before returning its msg.
     */
    private String pay(String orderNo, int status, int code) throws Exception {
        PayParams order = new PayParams();
        order.setOrder_no(orderNo);
        order.setStatus(status);
        AldaNoGameSDK.getInstance().getPayModel().pay(order);
        JSONObject result = new JSONObject(await(code));
        assertEquals(orderNo, result.getString("order_no"));
        return result.getString("msg");
    }

    private boolean logged(String text) {
        // Searches the log lines Robolectric captured under the SDK tag for a fragment.
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void initRegistersWithVivoAndReportsSuccess() {
        assertTrue(results.contains("100001 init success!"));
        assertEquals("app-1", VivoUnionSDK.appId);
        assertNotNull(VivoUnionSDK.accountCallback);
        assertNotNull(VivoUnionSDK.missOrderEventHandler);
    }

    @Test
    public void privacyConsentReachesVivoWithTheActivity() {
        VIVODefaultSDK.getInstance().agreed();
        assertSame(activity, VivoUnionSDK.agreedContext);
    }

    @Test
    public void logoutAndExit() {
        AldaNoGameSDK.getInstance().getUserModel().logout();
        assertTrue(results.contains("1000116 账号注销"));

        // An unconfirmed exit reports nothing; only a confirmed one reports -1.
        VivoUnionSDK.setExitConfirm(false);
        AldaNoGameSDK.getInstance().getUserModel().exit();
        assertFalse(results.contains("-1 exit!"));
        VivoUnionSDK.setExitConfirm(true);
        AldaNoGameSDK.getInstance().getUserModel().exit();
        assertTrue(results.contains("-1 exit!"));
    }

    @Test
    public void roleReportReachesVivoOnlyForDataTypeOne() {
        UserExtraData data = new UserExtraData();
        data.setDataType("2");
        data.setRoleID("r-7");
        data.setRoleLevel(12);
        data.setRoleName("Hero");
        data.setServerID(3);
        data.setServerName("S3");
        // Cleared first, so a null afterwards proves data type "2" sent nothing.
        VivoUnionSDK.roleInfo = null;
        AldaNoGameSDK.getInstance().getUserModel().submitExtraData(null, data);
        assertNull(VivoUnionSDK.roleInfo);

        data.setDataType("1");
        AldaNoGameSDK.getInstance().getUserModel().submitExtraData(null, data);
        VivoRoleInfo role = VivoUnionSDK.roleInfo;
        assertEquals(Arrays.asList("r-7", "12", "Hero", "3", "S3"), Arrays.asList(role.getRoleId(),
                role.getRoleLevel(), role.getRoleName(), role.getServiceAreaId(), role.getServiceAreaName()));
    }

    @Test
    public void realNameFillStatusIsLoggedAsLabelled() {
        VivoUnionSDK.setRealNameStatus(1);
        // userAuth gets a null listener here, so the check reads the log line for status 1
        // instead.
        AldaNoGameSDK.getInstance().getUserModel().userAuth(0, null);
        assertTrue(logged("查询认证：实名制成功"));
    }

    @Test
    public void supportedMethodsAndUnsupportedFeatures() {
        assertTrue(AldaNoGameSDK.getInstance().getUserModel().isSupportMethod("login"));
        assertFalse(AldaNoGameSDK.getInstance().getUserModel().isSupportMethod("showFloatMenu"));
        assertFalse(AldaNoGameSDK.getInstance().getUserModel().showAccountCenter());
        // The pay model answers true for any name, unlike the user model.
        assertTrue(AldaNoGameSDK.getInstance().getPayModel().isSupportMethod("anything"));
    }

    @Test
    public void loginSendsTheVivoTokenAndKeepsTheUser() throws Exception {
        JSONObject user = signIn("vivo-token-1");
        assertEquals(user.getString("uid"), LocalUserBuffer.getInstance().getUserInfo().getUid());
        assertTrue(LocalUserBuffer.getInstance().getLoginStatus());
        Map<String, String> form = new HashMap<>();
        form.put("source", "vivo");
        form.put("vivotoken", "vivo-token-1");
        // The backend must receive exactly these two fields, compared as a whole map.
        assertEquals(form, backend.lastRequests.get("/login/union/accountlogin"));
    }

    @Test
    public void loginEdgeCases() throws Exception {
        // A backend error and a success with null data both end as 100004 "login fail!".
        backend.nextAnswer = "{\"code\":500,\"msg\":\"down\",\"data\":null}";
        VivoUnionSDK.setAccount("player", "open-1", "vivo-token-1");
        AldaNoGameSDK.getInstance().getUserModel().login(false);
        assertEquals("login fail!", await(100004));
        // Cleared so the next await cannot return the first failure.
        results.clear();
        backend.nextAnswer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        AldaNoGameSDK.getInstance().getUserModel().login(false);
        assertEquals("login fail!", await(100004));

        int logins = VivoUnionSDK.loginCount;
        // One signIn after a cancelled vivo login counts two vivo logins: the cancelled one and a
        // second one.
        VivoUnionSDK.cancelNextLogin();
        signIn("vivo-token-2");
        assertEquals(logins + 2, VivoUnionSDK.loginCount);

        // A logout started on vivo's side reports 1000116 with its own message, unlike a logout
        // started by the game.
        VivoUnionSDK.logoutFromVivo(1);
        assertTrue(results.contains("1000116 logout success!"));
    }

    @Test
    public void paidOrderIsReportedCompleteAndSucceeds() throws Exception {
        signIn("vivo-token-3");
        // With vivo set to pay, the order reaches vivo with the backend's app ID and product name.
        // Exactly one completion report follows, with reOrder=false.
        VivoUnionSDK.setPaid(true);
        assertEquals("vivo渠道 支付成功", pay("O-1", 200, 100009));
        assertEquals("O-1", VivoUnionSDK.payInfo.get("CpOrderNo"));
        assertEquals("app-1", VivoUnionSDK.payInfo.get("AppId"));
        assertEquals("gems", VivoUnionSDK.payInfo.get("ProductName"));
        assertTrue(logged("服务端返回的验签值是否相同：是"));
        assertEquals(1, VivoUnionSDK.reportCalls.size());
        assertTrue(VivoUnionSDK.reportCalls.get(0).matches("\\[T\\d+] reOrder=false"));
    }

    @Test
    public void payFailures() throws Exception {
        // Paying before signIn fails at once, since setUp left the status false.
        assertTrue(pay("O-2", 200, 1000010).contains("检测未登录"));
        signIn("vivo-token-4");
        // Each clear stops await from returning an earlier 1000010 result.
        results.clear();
        // Statuses 17010 and 500 each map to their own message. Status 200 without setPaid fails
        // at the vivo payment step.
        assertEquals("vivo渠道 游客不允许充值", pay("O-3", 17010, 1000010));
        results.clear();
        assertEquals("vivo渠道 下单失败 错误码：500", pay("O-4", 500, 1000010));
        results.clear();
        assertEquals("vivo渠道 支付失败", pay("O-5", 200, 1000010));
        results.clear();
        // Data that is not an object, null data and a token issued to another uid each fail with
        // their own message. None of them sends a completion report.
        backend.nextAnswer = "{\"code\":200,\"msg\":\"ok\",\"data\":\"not json\"}";
        assertEquals("vivo渠道 下单数据异常", pay("O-6", 200, 1000010));
        results.clear();
        backend.nextAnswer = "{\"code\":200,\"msg\":\"ok\",\"data\":null}";
        assertTrue(pay("O-10", 200, 1000010).startsWith("VIVO渠道 下单失败"));
        results.clear();
        // Replaces the stored user, so the token sent no longer belongs to that uid and the
        // backend answers 403.
        LocalUserBuffer.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":\"1\",\"token\":\"t\"}", AldaNoUserModel.class));
        assertEquals("VIVO渠道 下单失败 错误码：403=token not issued to this uid", pay("O-7", 200, 1000010));
        assertTrue(VivoUnionSDK.reportCalls.isEmpty());
    }

    @Test
    public void signatureFollowsVivoRule() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        // signMethod, signature and the empty c are skipped, so the signed text is a=1&b=2&
        // followed by the key's hash.
        params.put("signMethod", "MD5");
        // python3: md5 = lambda s: hashlib.md5(s.encode()).hexdigest(); md5('a=1&b=2&' + md5('k'))
        params.put("signature", "b78fd3acead1737015dc5df9236fe3ad");
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", VivoSignUtils.getVivoSign(params, "k"));
        // Verification passes because the map's own signature entry is left out of what is signed.
        assertTrue(VivoSignUtils.verifySignature(params, "k"));
    }

    @Test
    public void missedOrdersAreReportedInOneCall() {
        // Two missed orders go out in one report with reOrder=true. The empty second query reports
        // nothing, so one call is recorded.
        VivoUnionSDK.setMissOrders(Arrays.asList(new OrderResultInfo("O-8", "T-a"), new OrderResultInfo("O-9", "T-b")));
        VivoUnionHelper.queryMissOrderResult("open-1");
        VivoUnionSDK.setMissOrders(new ArrayList<>());
        VivoUnionHelper.queryMissOrderResult("open-1");
        assertEquals(Collections.singletonList("[T-a, T-b] reOrder=true"), VivoUnionSDK.reportCalls);
    }

    @Test
    public void helperReportsNoEmptyOrder() {
        // An empty list and an empty id are skipped, so only T-c is reported.
        VivoUnionHelper.reportOrderComplete(new ArrayList<>());
        VivoUnionHelper.reportOrderComplete("", true);
        VivoUnionHelper.reportOrderComplete("T-c", false);
        assertEquals(Collections.singletonList("[T-c] reOrder=false"), VivoUnionSDK.reportCalls);
    }
}
