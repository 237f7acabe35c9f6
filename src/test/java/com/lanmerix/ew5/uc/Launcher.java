package com.lanmerix.ew5.uc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.lanmerix.host.AccountServer;
import com.lanmerix.host.AdSupportServer;
import com.lanmerix.host.Engine;
import com.lanmerix.lib.ecActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the device does, with the stand-ins from stubs/, for the tests. */
final class Launcher {
    static MockWebServer accounts;
    static MockWebServer ads;
    /** The sids that the SDK's sign-in sent in its login events. */
    static final List<String> sids = new ArrayList<>();

    static ActivityController<ew5Activity> launch(boolean consented) throws Exception {
        if (accounts == null) {
            accounts = AccountServer.start();
            ads = AdSupportServer.start();
        }
        // a fresh SDK, so that no receiver of an earlier test's activity hears this one's events
        Field sdk = UCGameSdk.class.getDeclaredField("sdk");
        Constructor<UCGameSdk> make = UCGameSdk.class.getDeclaredConstructor();
        sdk.setAccessible(true);
        make.setAccessible(true);
        sdk.set(null, make.newInstance());
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 4)
            private void onLogin(String sid) {
                sids.add(sid);
            }
        });
        sids.clear();
        Engine.calls.clear();
        // a fresh process, which has no game view yet
        ecActivity.mGLView = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("isShow", consented).commit();
        ActivityController<ew5Activity> controller = Robolectric.buildActivity(ew5Activity.class).create().start().resume().visible();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
