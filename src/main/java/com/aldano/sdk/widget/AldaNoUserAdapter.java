/*
 * Base for a channel user module, which AldaNoGameSDK.init fills with VIVOUserModel. A channel
 * overrides only what it supports and leaves the rest as no-ops.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.UserExtraData;

/**
 * Base of a channel's user module. Every default does nothing and answers false.
 */
public abstract class AldaNoUserAdapter {

    /**
     * Lets callers check an optional method before calling it. In the tests the vivo module
     * answers true for login and false for showFloatMenu.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login(boolean isClosable) {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(NJApiInfo apiInfo, UserExtraData userExtraData) {
    }

    public void loadingWebView(String url) {
    }

    /**
     * False tells the caller that no account center was shown.
     */
    public boolean showAccountCenter() {
        return false;
    }

    public boolean getMainActivityVisible() {
        return false;
    }

    public void showFloatMenu(int gravity, int y) {
    }

    public void showFloatMenu() {
    }

    public void hideFloatMenu() {
    }

    public void queryAntiAddiction(boolean realName) {
    }

    public void showNotice() {
    }

    public void showActive() {
    }

    public void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {
    }

    public void queryUserAuthStatus(int queryType, AuthUser.IAuthQueryListener authListener) {
    }
}
