/*
 * Computes the vivo pay signature from a fixed set of order and role fields, using the pay key
 * found in the SDK parameters, and builds the VivoPayInfo handed to the vivo pay call.
 * createPayInfo calls getSignature only to compare the local result with the signature the server
 * returned and to log whether they match. The server value is the one placed in the pay info
 * either way.
 */
package com.aldano.sdk.p.util;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

public class VivoSign {


    public static String getSignature(String app_ID, String cpOrderNumber, String extInfo,
                                      String notifyUrl, String orderAmount, String productDesc,
                                      String productName,
                                      // 以下参数为选填参数
                                      String balance,
                                      String vip, String level,  String party,
                                      String roleID, String roleName, String serverName) {

        // The key is read from the SDK parameters under VIVOSDK_PAYKEY; only a note that it was
        // loaded is logged, never the key itself.
        String vivoPayKey = AldaNoGameSDK.getInstance().getSdkParams().getString("VIVOSDK_PAYKEY");

        LogUtil.e("VivoSign  paykey loaded");
        //1、将支付信息参数进行封装
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Map keys are the vivo field names, which differ from some argument names: roleID is
        // stored as roleId. All fourteen fields are put, the optional ones included.
        paramsMap.put("appId", app_ID);
        paramsMap.put("cpOrderNumber", cpOrderNumber);
        paramsMap.put("extInfo", extInfo);
        paramsMap.put("notifyUrl", notifyUrl);
        paramsMap.put("orderAmount", orderAmount);
        paramsMap.put("productDesc", productDesc);
        paramsMap.put("productName", productName);


        paramsMap.put("balance", balance);
        paramsMap.put("vip", vip);
        paramsMap.put("level", level);
        paramsMap.put("party", party);
        paramsMap.put("roleId", roleID);
        paramsMap.put("roleName", roleName);
        paramsMap.put("serverName", serverName);
        String vivoSign = VivoSignUtils.getVivoSign(paramsMap, vivoPayKey);
        VivoSignUtils.verifySignature(paramsMap, vivoPayKey);
        return vivoSign;

    }

    public static VivoPayInfo createPayInfo(String uid, String app_ID, String cpOrderNumber, String extInfo,
                                            String notifyUrl, String orderAmount, String productDesc,
                                            String productName,
                                            // 以下参数为选填参数
                                            String balance,
                                            String vip, String level, String party,
                                            String roleID, String roleName, String serverName, String vivoSignature) {


        String signature = getSignature(app_ID, cpOrderNumber, extInfo, notifyUrl, orderAmount, productDesc, productName, balance, vip, level, party, roleID, roleName, serverName);
        // equals is called on the server value, so a null vivoSignature throws here before any pay
        // info is built. A mismatch is only logged, with both values, and does not stop the build.
        if(vivoSignature.equals(signature)){
            LogUtil.e("createPayInfo    vivo 计算验签和服务端返回的验签值是否相同：是");
        }else{
            LogUtil.e("createPayInfo    vivo 计算验签和服务端返回的验签值是否相同：不是");
            LogUtil.e("createPayInfo    计算验签："+signature+ "; 服务端返回的验签："+vivoSignature);

        }

        // vip maps to setVipLevel, level to setRoleLevel and uid to setExtUid. The argument order
        // of createPayInfo is easy to confuse with these setters, so check each pairing when
        // changing either side.
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                // 必选参数
                .setAppId(app_ID)
                .setCpOrderNo(cpOrderNumber)
                .setExtInfo(extInfo)
                .setNotifyUrl(notifyUrl)
                .setOrderAmount(orderAmount)
                .setProductDesc(productDesc)
                .setProductName(productName)
                // 以下参数为选填参数
                .setBalance(balance)
                .setVipLevel(vip)
                .setRoleLevel(level)
                .setParty(party)
                .setRoleId(roleID)
                .setRoleName(roleName)
                .setServerName(serverName)
                .setVivoSignature(vivoSignature)
                .setExtUid(uid)
                .build();
        return vivoPayInfo;
    }

}
