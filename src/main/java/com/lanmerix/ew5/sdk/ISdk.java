/*
 * Defines the contract a game uses to drive an external login, purchase and age-check SDK. The
 * game calls login, startPurchase and the lifecycle methods, and since all of those return void,
 * every outcome comes back through the callback objects registered with the setters. Nested
 * interfaces define those callbacks plus ISDKHttpRequest, which sdkHttpRequest implements to
 * verify a session.
 */
package com.lanmerix.ew5.sdk;

import android.content.Intent;

import java.util.Map;

public interface ISdk
{

    //sdk请求接口
    interface ISDKHttpRequest
    {
        /**
         * sdkHttpRequest reads only the "sid" entry of this map.
         */
        void doPost(Map<String, String> stringMap);
    }

    // 登录回调
    interface ILoginCallback
    {
        void LoginSuccess(String account);

        void LoginFailed();
    }

    //购买回调
    interface IPurchaseCallback
    {
        void purchaseCancel(String msg);

        void purchaseUnknow(String productId);

        void purchaseSuccess(String productId);

        void purchaseFailed(String msg);

        // 由sdk回调产品信息给cp
        default void purchaseSuccess(int ret, String msg, String productId, String signature)
        {
        }

        // 由sdk回调产品信息给cp
        default void purchaseOwned(int ret, String msg, String productId, String signature)
        {
        }
    }

    //防沉迷回调
    interface IIdentityCheckCallback
    {
        void unVerify();

        void adult();

        void child();
    }

    // 登录
    void login();

    // 设置登录回调接口
    void setLoginCallback(ILoginCallback loginCallback);

    // 购买
    void startPurchase(int channelId, String orderId, String productId, int count);

    // 设置购买回调接口
    void setPurchaseCallback(IPurchaseCallback callback);

    //防沉迷回调
    void setIdentityCheck(IIdentityCheckCallback callback);

    // 支付、登录结果接收
    default void handleLoginResult(Intent intent)
    {
    }
    /**
     * Both result handlers have empty default bodies, so adapters that receive no result intents
     * need not override them.
     */
    default void handlePurchaseResult(Intent intent)
    {
    }

    //暂停
    void onPause();

    //恢复
    void onResume();

    void exit();
}
