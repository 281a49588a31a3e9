/*
 * Exposes the vivo channel as an AldaNoUserAdapter by forwarding each call to the shared
 * VIVODefaultSDK instance, some of them after first running the base adapter's version.
 * Constructing the model starts vivo and registers its account and missed-order callbacks.
 * isSupportMethod answers from a fixed list of names, not from which methods are overridden.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.ArraysUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;

public class VIVOUserModel extends AldaNoUserAdapter {
    /**
     * Names answered as supported; any name absent from this list, such as share or showFloatMenu,
     * gets false from isSupportMethod.
     */
    private String[] supportedMethods = {"login", "switchLogin", "logout", "exit", "submitExtraData", "realNameRegister", "queryAntiAddiction"
            ,"userAuth", "queryUserAuthStatus"};

    public VIVOUserModel(Activity context) {
        LogUtil.i("VIVOUserModel   用户模块初始化");
        // The Activity argument is not used; initSDK takes its context and application from
        // AldaNoGameSDK.
        VIVODefaultSDK.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return ArraysUtil.contain(supportedMethods, methodName);
    }

    @Override
    public void submitExtraData(NJApiInfo apiInfo, UserExtraData userExtraData) {
        VIVODefaultSDK.getInstance().submitExtraData(apiInfo, userExtraData);
    }


    @Override
    public void loadingWebView(String url) {
        VIVODefaultSDK.getInstance().loadingWebView(url);
    }

    @Override
    public void login(boolean isClosable) {
        // The base adapter's login runs before the vivo login, whose result arrives later through
        // vivo's account callback.
        super.login(isClosable);
        VIVODefaultSDK.getInstance().login(isClosable);
    }

    @Override
    public void logout() {
        super.logout();
        // After the base logout, VIVODefaultSDK only reports the logout code to the game.
        VIVODefaultSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        super.exit();
        // vivo then shows its exit prompt; the game learns of a confirmed exit only through code
        // -1.
        VIVODefaultSDK.getInstance().exit();
    }

    /**
     * Not marked as overrides; both share methods just forward, and the vivo side only logs them.
     */
    public void shareWeinXin(NJShareInfo njShareInfo) {
        VIVODefaultSDK.getInstance().shareWeinXin(njShareInfo);
    }

    public void share(NJShareInfo njShareInfo) {
        VIVODefaultSDK.getInstance().share(njShareInfo);
    }

    @Override
    public boolean showAccountCenter() {
        super.showAccountCenter();
        return VIVODefaultSDK.getInstance().showAccountCenter();
    }

    @Override
    public boolean getMainActivityVisible() {
        return VIVODefaultSDK.getInstance().getMainActivityVisible();
    }

    @Override
    public void showFloatMenu(int gravity, int y) {
        super.showFloatMenu(gravity, y);
        VIVODefaultSDK.getInstance().showFloatMenu(gravity, y);
    }

    @Override
    public void showFloatMenu() {
        super.showFloatMenu();
        VIVODefaultSDK.getInstance().showFloatMenu();
    }

    @Override
    public void hideFloatMenu() {
        super.hideFloatMenu();
        VIVODefaultSDK.getInstance().hideFloatMenu();
    }

    @Override
    public void queryAntiAddiction(boolean realName) {
        super.queryAntiAddiction(realName);
        VIVODefaultSDK.getInstance().queryAntiAddiction(realName);
    }

    @Override
    public void queryUserAuthStatus(int queryType, AuthUser.IAuthQueryListener authListener) {
        // No base adapter call here; the query goes straight to vivo.
        VIVODefaultSDK.getInstance().queryUserAuthStatus(queryType,authListener);
    }


    @Override
    public void showNotice() {
        // The notice is requested with isOpen true and autoshow false; VIVODefaultSDK only logs it
        // as unsupported.
        VIVODefaultSDK.getInstance().gotoShowNotice(true, false);
    }

    @Override
    public void showActive() {
        VIVODefaultSDK.getInstance().gotoShowActive();
    }

    @Override
    public void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {
        VIVODefaultSDK.getInstance().userAuth(authType,authBindListener);
    }
}
