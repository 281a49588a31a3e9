// Stand-in for vivo's union sign-in and payment SDK, which no registry serves (see README).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openId, String authToken);

    void onVivoAccountLogout(int logoutCode);

    void onVivoAccountLoginCancel();
}
