// Stand-in for vivo's union sign-in and payment SDK, which no registry serves (see README).
package com.vivo.unionsdk.open;

import java.util.Map;
import java.util.TreeMap;

/**
 * An order to pay; get(name) reads what the builder's set<Name> call set (e.g. "CpOrderNo").
 */
public class VivoPayInfo {
    private final Map<String, String> values;

    private VivoPayInfo(Map<String, String> values) {
        this.values = values;
    }

    public String get(String name) {
        return values.get(name);
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + values;
    }

    public static class Builder {
        private final Map<String, String> values = new TreeMap<>();

        private Builder set(String name, String value) {
            values.put(name, value);
            return this;
        }

        public Builder setAppId(String value) { return set("AppId", value); }
        public Builder setCpOrderNo(String value) { return set("CpOrderNo", value); }
        public Builder setExtInfo(String value) { return set("ExtInfo", value); }
        public Builder setNotifyUrl(String value) { return set("NotifyUrl", value); }
        public Builder setOrderAmount(String value) { return set("OrderAmount", value); }
        public Builder setProductDesc(String value) { return set("ProductDesc", value); }
        public Builder setProductName(String value) { return set("ProductName", value); }
        public Builder setBalance(String value) { return set("Balance", value); }
        public Builder setVipLevel(String value) { return set("VipLevel", value); }
        public Builder setRoleLevel(String value) { return set("RoleLevel", value); }
        public Builder setParty(String value) { return set("Party", value); }
        public Builder setRoleId(String value) { return set("RoleId", value); }
        public Builder setRoleName(String value) { return set("RoleName", value); }
        public Builder setServerName(String value) { return set("ServerName", value); }
        public Builder setVivoSignature(String value) { return set("VivoSignature", value); }
        public Builder setExtUid(String value) { return set("ExtUid", value); }

        public VivoPayInfo build() {
            return new VivoPayInfo(new TreeMap<>(values));
        }
    }
}
