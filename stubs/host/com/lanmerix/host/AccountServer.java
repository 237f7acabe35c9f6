// Stand-in for the account-verify server (a sign-in service that cannot be had here): checks the
// request's sign with the game's key and answers with the account of a session that the game SDK
// stand-in's sign-in opened.
package com.lanmerix.host;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.uc.gamesdk.UCGameSdk;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer extends Dispatcher {
    public static final String HOST = "sgsdkaccount.9game.cn";
    /** The game's key, the one the game signs its requests with. */
    private static final String API_KEY = "YOUR_API_KEY";

    public static MockWebServer start() throws IOException {
        return LocalHttps.serve(HOST, new AccountServer());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!"/sg/cp/sgaccount.verifySession".equals(request.getPath())) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            JSONObject body = new JSONObject(request.getBody().clone().readUtf8());
            String sid = body.getJSONObject("data").optString("sid");
            String account = UCGameSdk.accountOf(sid);
            JSONObject state = new JSONObject();
            JSONObject data = new JSONObject();
            if (!md5("sid=" + sid + API_KEY).equals(body.optString("sign"))) {
                state.put("code", 10).put("msg", "sign error");
            } else if (account == null) {
                state.put("code", 11).put("msg", "session not found");
            } else {
                state.put("code", 1).put("msg", "ok");
                data.put("accountId", account);
            }
            return new MockResponse().setBody(new JSONObject().put("id", body.opt("id")).put("state", state).put("data", data).toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
