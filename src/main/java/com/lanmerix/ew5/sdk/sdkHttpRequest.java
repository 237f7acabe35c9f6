/*
 * Verifies an SDK login session. doPost wraps the "sid" from its map into a signed JSON request
 * and sends it through httpsRequest. The reply then becomes LoginSuccess with the account id, or
 * LoginFailed, on the stored callback. setLoginCallback has to be called before a reply arrives,
 * because both outcomes dereference that field on the worker thread.
 */
package com.lanmerix.ew5.sdk;

import com.lanmerix.lib.ecLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK登录会话校验
 */
public class sdkHttpRequest implements ISdk.ISDKHttpRequest
{
    private static final String TAG = sdkHttpRequest.class.getSimpleName();

    private static final String url = "https://sgsdkaccount.9game.cn/sg/cp/sgaccount.verifySession";

    private final httpsRequest SDKHttpRequest = new httpsRequest();
    private ISdk.ILoginCallback loginCallback;


    @Override
    public void doPost(Map<String, String> stringMap)
    {
        Map<String, Object> parameter = new TreeMap<>();
        parameter.put("id", System.currentTimeMillis());
        // The anonymous HashMap subclasses fill themselves in their initializer blocks, and
        // JSONObject turns each into a nested object, giving "data": {"sid": ...} and "game":
        // {"gameId": 0}.
        parameter.put("data", new HashMap<String, String>()
        {
            {
                put("sid", stringMap.get("sid"));
            }
        });
        parameter.put("game", new HashMap<String, Integer>()
        {
            {
                put("gameId", 0);
            }
        });
        // The signature is the lowercase hex MD5 over the UTF-8 bytes of "sid=" plus the session
        // id plus the key string; for sid "abc" it hashes "sid=abc" followed by the key.
        parameter.put("sign", MD5Util.MD5Encode("sid=" + stringMap.get("sid") + "YOUR_API_KEY", "utf-8"));

        SDKHttpRequest.doPost(url, parameter, new httpsRequest.IHttpManager()
        {
            @Override
            public void requestSuccess(String response)
            {
                try
                {
                    JSONObject jsStr = new JSONObject(response);
                    // The reply must hold a "data" object with an "accountId"; a missing key
                    // throws JSONException and reports LoginFailed, and the raw reply is logged
                    // after either outcome.
                    String data = jsStr.get("data").toString();
                    JSONObject dataObject = new JSONObject(data);
                    String accountId = dataObject.get("accountId").toString();
                    loginCallback.LoginSuccess(accountId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    loginCallback.LoginFailed();
                }
                ecLogUtil.ecLogInfo(TAG, "responseStr:" + response);

            }

            @Override
            public void requestFailed()
            {
                loginCallback.LoginFailed();
            }

        });
    }

    public void setLoginCallback(ISdk.ILoginCallback loginCallback)
    {
        this.loginCallback = loginCallback;
    }

}
