package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.uc.gamesdk.UCGameSdk;

import com.lanmerix.host.Engine;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void sessionAccountReachesTheEngine() throws Exception {
        Launcher.launch(true);

        String account = UCGameSdk.accountOf(Launcher.sids.get(0));
        assertNotNull(account);
        assertEquals("nativeGameLoginSuccess(" + account + ", )", Engine.await("nativeGameLoginSuccess"));
    }

    @Test
    public void unknownSessionLogsNobodyIn() throws Exception {
        Launcher.launch(true);
        assertNotNull(Engine.await("nativeGameLoginSuccess"));
        Engine.calls.clear();
        String sid = "f00dfeed-0000-4000-8000-000000000000";

        UCGameSdk.defaultSdk().send(4, sid);
        Launcher.idle();

        RecordedRequest request;
        do {
            request = Launcher.accounts.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getBody().readUtf8().contains(sid));
        assertNull(Engine.await("nativeGameLoginSuccess"));
    }

    @Test
    public void loginFailureShowsAToast() throws Exception {
        Launcher.launch(true);

        UCGameSdk.defaultSdk().send(5, "cancelled");
        Launcher.idle();

        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
    }
}
