/*
 * Walks one game session through the public entry points on Robolectric, taking settings from
 * system properties. The steps are init with the vivo app ID and pay key, privacy consent, vivo
 * account and login, a role report, one payment, then exit. It prints every result code and only
 * waits, never asserting, so it shows usage rather than checking it.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.VIVODefaultSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, run as README says: init, consent, sign in, role report, pay, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Runs main-looper tasks and polls every 20 ms, up to 500 times (about 10 s), until any wanted
     * code has arrived. On timeout it returns quietly and the session goes on.
     */
    private void await(int... wanted) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (int code : wanted) {
                if (codes.contains(code)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("VIVOSDK_APPID", System.getProperty("example.appId", "app-1"));
        params.putString("VIVOSDK_PAYKEY", System.getProperty("example.payKey", ""));
        AldaNoGameSDK.getInstance().init(activity, params, (code, msg) -> {
            System.out.println("GAME onResult " + code + " " + msg);
            codes.add(code);
        });
        // Consent comes after init, since vivo receives the Activity that init stored.
        VIVODefaultSDK.getInstance().agreed();

        VivoUnionSDK.setAccount(System.getProperty("example.vivoUser", "player"), "open-1",
                System.getProperty("example.vivoToken", "vivo-token-1"));
        AldaNoGameSDK.getInstance().getUserModel().login(false);
        // 100003 means login success and 100004 login failure, as the channel tests check.
        await(100003, 100004);

        UserExtraData role = new UserExtraData();
        role.setDataType("1");
        role.setRoleID("r-1");
        role.setRoleLevel(1);
        role.setRoleName(System.getProperty("example.roleName", "Hero"));
        role.setServerID(1);
        role.setServerName("S1");
        AldaNoGameSDK.getInstance().getUserModel().submitExtraData(null, role);

        PayParams order = new PayParams();
        order.setOrder_no(System.getProperty("example.orderNo", "O-1"));
        // Status 200 lets the order go on to vivo payment.
        order.setStatus(200);
        AldaNoGameSDK.getInstance().getPayModel().pay(order);
        // 100009 ends a successful payment and 1000010 a failed one.
        await(100009, 1000010);

        // Once exit is confirmed, it reports -1 to the listener.
        VivoUnionSDK.setExitConfirm(true);
        AldaNoGameSDK.getInstance().getUserModel().exit();
    }
}
