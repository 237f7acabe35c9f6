/*
 * Checks the rewarded-video support query and the loading dialog. With the ad server up, the
 * counts from its answer go to the engine and support is turned on. With the server down, fixed
 * defaults are sent and support is not turned on.
 */
package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;

import com.lanmerix.RewardedVideo.RewardedVideoTool;
import com.lanmerix.host.AdSupportServer;
import com.lanmerix.host.Engine;

import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void serverAnswerReachesTheEngine() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e8b46");
        Engine.calls.clear();

        RewardedVideoTool.CheckRewardedVideoSupport();

        // These values are expected from the server's answer, against 5, 5, 60 when there is no
        // answer.
        assertEquals("nativeSetRewardedTimes(3, 5, 30)", Engine.await("nativeSetRewardedTimes"));
        assertNotNull(Engine.await("nativeSetRewardedVideoSupport(true)"));
        // The query carries version code 36, the Android ID set above, the engine's device uid,
        // and os 35.
        RecordedRequest request = Launcher.ads.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("36", request.getRequestUrl().queryParameter("version"));
        assertEquals("5f3a9c21d07e8b46", request.getRequestUrl().queryParameter("id"));
        assertEquals("engine-device-0001", request.getRequestUrl().queryParameter("uid"));
        assertEquals("35", request.getRequestUrl().queryParameter("os"));
    }

    @Test
    public void noServerGivesTheDefaults() throws Exception {
        Launcher.launch(true);
        // Shutting the ad server down makes the request fail; the finally block starts a new one
        // for later tests.
        Launcher.ads.shutdown();
        try {
            Engine.calls.clear();

            RewardedVideoTool.CheckRewardedVideoSupport();

            assertEquals("nativeSetRewardedTimes(5, 5, 60)", Engine.await("nativeSetRewardedTimes"));
            assertFalse(Engine.calls.contains("nativeSetRewardedVideoSupport(true)"));
        } finally {
            Launcher.ads = AdSupportServer.start();
        }
    }

    @Test
    public void loadingDialogShowsUntilHidden() throws Exception {
        Launcher.launch(true);

        RewardedVideoTool.LoadingDialog();
        // The dialog is expected to show at once, while hiding goes through the looper before it
        // takes effect.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        RewardedVideoTool.HideLoadingDialog();
        Launcher.idle();
        assertFalse(waiting.isShowing());
    }
}
