// Stand-in for vivo's union sign-in and payment SDK, which no registry serves (see README).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderInfo);
}
