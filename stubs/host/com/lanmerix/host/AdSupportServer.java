// Stand-in for the game's ad-support server (a game's server that cannot be had here): tells the
// game whether rewarded videos are supported for the device that asks, with its own daily limit
// and cool-down.
package com.lanmerix.host;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSupportServer extends Dispatcher {
    public static final String HOST = "service.example";
    static final int LIMIT = 3;
    static final int COOL_DOWN = 30;

    public static MockWebServer start() throws IOException {
        return LocalHttps.serve(HOST, new AdSupportServer());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!"GET".equals(request.getMethod()) || !url.encodedPath().equals("/games/ew5/advideosupport/uc/")) {
            return new MockResponse().setResponseCode(404);
        }
        // Supported only for a device that names itself and an OS level that is known.
        boolean support = given(url.queryParameter("id")) && given(url.queryParameter("uid"))
                && url.queryParameter("os") != null && url.queryParameter("os").matches("\\d+");
        try {
            JSONObject answer = new JSONObject().put("support", String.valueOf(support))
                    .put("limit", support ? LIMIT : 0).put("cd", COOL_DOWN);
            return new MockResponse().setBody(answer.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }
}
