// Stand-in for the game's native engine library: Robolectric shadows take over every native
// method of the build, record each call with its arguments and print it as one line.
package com.lanmerix.host;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanmerix.RewardedVideo.RewardedVideoTool;
import com.lanmerix.lib.ecActivity;
import com.lanmerix.lib.ecNative;
import com.lanmerix.lib.ecRender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Records native calls instead of running them: each Robolectric shadow method hands its name and
 * arguments to call, which appends one line to the shared calls list under its lock, wakes any
 * waiter and prints the line. await polls that list under the same lock for up to fifty 100 ms
 * waits. Context and AssetManager arguments are left out of the recorded lines, and
 * nativeGetDeviceID always answers a fixed id.
 */
public class Engine {
    /** Each native call as "name(arg, ...)", in order. */
    public static final List<String> calls = new ArrayList<>();

    static void call(String name, Object... args) {
        String line = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        synchronized (calls) {
            calls.add(line);
            calls.notifyAll();
        }
        System.out.println("engine: " + line);
    }

    /** Waits up to five seconds for a call that starts with the given text; null when none came. */
    public static String await(String prefix) throws InterruptedException {
        synchronized (calls) {
            // counted waits: the host's clock stands still between steps
            for (int i = 0; i < 50; i++) {
                for (String line : calls) {
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
                calls.wait(100);
            }
            return null;
        }
    }

    @Implements(ecActivity.class)
    public static class Game extends ShadowActivity {
        @Implementation
        protected static void LoginResult(int ret) { call("LoginResult", ret); }

        @Implementation
        protected static void PurchaseSuccess(int ret, String productId) { call("PurchaseSuccess", ret, productId); }

        @Implementation
        protected static void PurchaseSuccessTicket(int ret, String productId, String orderId) { call("PurchaseSuccessTicket", ret, productId, orderId); }

        @Implementation
        protected static void EditBoxChanged(String text) { call("EditBoxChanged", text); }

        @Implementation
        protected static void DeviceBackKey() { call("DeviceBackKey"); }

        @Implementation
        protected static void MouseScrollWheel(float wheelDelta) { call("MouseScrollWheel", wheelDelta); }

        @Implementation
        protected static void nativeDone() { call("nativeDone"); }

        @Implementation
        protected static void nativePause() { call("nativePause"); }

        @Implementation
        protected static void nativeResume() { call("nativeResume"); }

        @Implementation
        protected static void nativeSetPathsUid(Context context, AssetManager assetManager, String path, String uid, String projectName) { call("nativeSetPathsUid", path, uid, projectName); }

        @Implementation
        protected static void nativeSetPaths(Context context, AssetManager assetManager, String path, String projectName) { call("nativeSetPaths", path, projectName); }

        @Implementation
        protected static void nativeIdentity() { call("nativeIdentity"); }

        @Implementation
        protected static void nativeGameLoginSuccess(String userId, String sessionId) { call("nativeGameLoginSuccess", userId, sessionId); }

        @Implementation
        protected static void nativeQuerySuccess(int ret, String sdkOrderId, String gameOrderId) { call("nativeQuerySuccess", ret, sdkOrderId, gameOrderId); }
    }

    @Implements(ecNative.class)
    public static class Native {
        @Implementation
        protected static void onEnterBackground() { call("onEnterBackground"); }

        @Implementation
        protected static void onEnterForeground() { call("onEnterForeground"); }
    }

    @Implements(ecRender.class)
    public static class Render {
        @Implementation
        protected static void nativeRender() { call("nativeRender"); }
    }

    @Implements(RewardedVideoTool.class)
    public static class RewardedVideo {
        @Implementation
        protected static void nativeSetRewardedVideoSupport(boolean flag) { call("nativeSetRewardedVideoSupport", flag); }

        @Implementation
        protected static void nativeSetRewardedTimes(int limit, int VideoLimit, int VideoCD) { call("nativeSetRewardedTimes", limit, VideoLimit, VideoCD); }

        @Implementation
        protected static String nativeGetDeviceID() {
            call("nativeGetDeviceID");
            return "engine-device-0001";
        }
    }
}
