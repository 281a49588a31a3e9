/*
 * Process-wide memory of the sign-in, held only in memory. In the channel tests login fills it,
 * and pay fails at once while the status is false.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.model.AldaNoUserModel;

/**
 * Keeps the signed-in user and the login status in memory.
 */
public class LocalUserBuffer {

    private static LocalUserBuffer instance = null;
    /**
     * Starts false and changes only through setLoginStatus. Nothing here ties it to userInfo, so
     * the two must be set together.
     */
    private boolean loginStatus = false;
    private AldaNoUserModel userInfo;

    public static LocalUserBuffer getInstance() {
        if (instance == null) {
            instance = new LocalUserBuffer();
        }
        return instance;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public AldaNoUserModel getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(AldaNoUserModel userInfo) {
        this.userInfo = userInfo;
    }
}
