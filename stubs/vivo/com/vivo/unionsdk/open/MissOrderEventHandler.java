// Stand-in for vivo's union sign-in and payment SDK, which no registry serves (see README).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
