/*
 * Checks how a session id from the SDK's login event becomes an engine login. The sid is checked
 * against the account server on another thread. A known sid sends its account to
 * nativeGameLoginSuccess, while an unknown sid, a server error or no server at all gives only the
 * failure toast.
 */
package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.uc.gamesdk.UCGameSdk;

import com.lanmerix.host.AccountServer;
import com.lanmerix.host.Engine;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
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
        // The account is expected as the first argument, with the second left empty.
        assertEquals("nativeGameLoginSuccess(" + account + ", )", Engine.await("nativeGameLoginSuccess"));
    }

    @Test
    public void unknownSessionLogsNobodyIn() throws Exception {
        Launcher.launch(true);
        assertNotNull(Engine.await("nativeGameLoginSuccess"));
        Engine.calls.clear();
        // A sid that no launch produced.
        String sid = "f00dfeed-0000-4000-8000-000000000000";

        UCGameSdk.defaultSdk().send(4, sid);
        Launcher.idle();

        RecordedRequest request;
        // Requests from the launch's own login may still be queued, so requests are taken until
        // the one carrying this sid arrives; the engine is checked only after the server has
        // answered.
        do {
            request = Launcher.accounts.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getBody().readUtf8().contains(sid));
        assertNull(Engine.await("nativeGameLoginSuccess"));
        Launcher.idle();
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorOrNoServerShowsLoginFailed() throws Exception {
        Launcher.launch(true);
        assertNotNull(Engine.await("nativeGameLoginSuccess"));
        Launcher.accounts.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        try {
            UCGameSdk.defaultSdk().send(4, Launcher.sids.get(0));
            // A 500 answer gives one toast, and then a shut-down server gives a second;
            // toastsShown waits because the answer comes from another thread.
            assertEquals(1, toastsShown(1));
            Launcher.accounts.shutdown();
            UCGameSdk.defaultSdk().send(4, Launcher.sids.get(0));
            assertEquals(2, toastsShown(2));
            assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block always leaves a freshly started account server for the tests that
            // follow.
            Launcher.accounts.shutdown();
            Launcher.accounts = AccountServer.start();
        }
    }

    /** Waits for the session check's answer, which comes on another thread. */
    private static int toastsShown(int count) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, for about 5 seconds, idling the looper each time so
        // the posted toast shows; it returns the count even if the target was never reached.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(100);
            Launcher.idle();
        }
        return ShadowToast.shownToastCount();
    }

    @Test
    public void loginFailureShowsAToast() throws Exception {
        Launcher.launch(true);

        // Event code 5 is expected to be the login-failure event.
        UCGameSdk.defaultSdk().send(5, "cancelled");
        Launcher.idle();

        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
    }
}
