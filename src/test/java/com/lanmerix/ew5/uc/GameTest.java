/*
 * Exercises the running game activity after consent: engine startup, device info, SDK init and
 * login, purchases, exit, input, lifecycle, clipboard and the privacy hint. Calls that the engine
 * makes into Java are imitated by reflection, and calls that Java makes into the engine are read
 * back from Engine's recorded call strings. Launcher.idle runs the main looper, so posted work has
 * finished before each check.
 */
package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;

import com.lanmerix.host.Engine;
import com.lanmerix.host.GameHost;
import com.lanmerix.lib.ecActivity;
import com.lanmerix.lib.ecApk;
import com.lanmerix.lib.ecGLSurfaceView;
import com.lanmerix.lib.ecRender;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** The engine calls one of the activity's methods through JNI. */
    private static void engineCalls(ew5Activity activity, String name, Object... args) throws Exception {
        // Matches by name and parameter count only and takes the first match. setAccessible
        // reaches private methods, and the looper is idled afterwards so that work the method
        // posted has run.
        for (Method method : ew5Activity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(activity, args);
                Launcher.idle();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void tap(int which) {
        // Clicks a button of the newest alert dialog, then runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Launcher.idle();
    }

    @Test
    public void sdkInitStartsTheGame() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();

        // The last two arguments of nativeSetPaths are expected to be the app's data directory and
        // the zh_CN.lproj folder.
        assertTrue(Engine.await("nativeSetPaths(").endsWith(activity.getApplicationInfo().dataDir + ", zh_CN.lproj)"));
        RelativeLayout layout = activity.findViewById(R.id.mainLayout);
        // The game view is the last child added to the main layout, and it is sized to the
        // measured view width and height.
        View game = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(game instanceof ecGLSurfaceView);
        assertEquals(ew5Activity.GetViewWidth(), game.getLayoutParams().width);
        assertEquals(ew5Activity.GetViewHeight(), game.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // One login event means SDK init went on to sign in exactly once.
        assertEquals(1, Launcher.sids.size());
        EditText input = activity.findViewById(R.id.editText1);
        assertEquals(View.INVISIBLE, input.getVisibility());
        // The text field is expected to be invisible at start and visible after two seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    @Test
    public void versionComesFromTheManifestAtGameStart() throws Exception {
        Launcher.launch(true);

        // Both values are read from the manifest during launch: version name 2.6.4 and version
        // code 36.
        assertEquals("2.6.4", ecActivity.AppVersionName);
        assertEquals(36, ecActivity.AppVersionCode);
    }

    @Test
    public void deviceIdFallsBackToTheAndroidIdAndFreeSpaceIsTheDataPartitions() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();
        ecApk apk = new ecApk(activity);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e8b46");
        // Android 10 and newer refuse the device id; Android 6 and newer give a placeholder MAC
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 0, 0);
        // ShadowStatFs counts 4096-byte blocks, so 2560 available blocks are 10,485,760 bytes,
        // which is the asserted 10 MB. The root partition has none free, so the 10 can only come
        // from the data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 9000, 2560, 2560);

        assertEquals("5f3a9c21d07e8b46", new JSONObject(apk.getDeviceInfo(activity)).getString("device_id"));
        assertEquals(10, apk.getSystem_availSize());
    }

    @Test
    public void initFailureShowsAToast() throws Exception {
        Launcher.launch(true);
        Engine.calls.clear();

        // Event code 2 sent through the SDK is expected to be the init-failure event, answered
        // with a toast.
        UCGameSdk.defaultSdk().send(2, "no game id");
        Launcher.idle();

        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBeforeInitIsCaught() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();

        // launch(false) leaves the consent dialog up, so the SDK never initialised; login must not
        // throw, and no login event arrives.
        activity.login();
        Launcher.idle();

        assertTrue(Launcher.sids.isEmpty());
    }

    @Test
    public void purchaseAsksThenPaysAndTellsTheEngineUnpaid() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();

        activity.StartPurchase("order-7", 2);
        Launcher.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Product 2 is shown from row 1 of EW5_Items, so product numbers are 1-based; the message
        // carries column 1, then column 0 of that row.
        assertEquals("确定要花费 " + ew5Activity.EW5_Items[1][1] + " 购买 " + ew5Activity.EW5_Items[1][0] + " 吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming pays through the SDK, which by default does not answer paid, so the engine
        // gets -2 with the order id.
        tap(AlertDialog.BUTTON_POSITIVE);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(Engine.await("PurchaseSuccess(-2, order-7)"));
    }

    @Test
    public void purchasePaidOrCancelled() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();
        // From here on the SDK answers every payment as paid.
        UCGameSdk.defaultSdk().answerPaid(true);

        activity.StartPurchase("order-8", 40);
        Launcher.idle();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Result codes seen by the engine: 0 when paid, -1 when the confirmation is cancelled, -2
        // when payment fails.
        assertNotNull(Engine.await("PurchaseSuccess(0, order-8)"));

        activity.StartPurchase("order-9", 1);
        Launcher.idle();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(Engine.await("PurchaseSuccess(-1, order-9)"));
    }

    @Test
    public void exitConfirmedFinishesAndCancelledGoesOn() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();

        // Each sdkExit shows a confirmation; the negative button keeps the game running and the
        // positive one finishes the activity.
        engineCalls(activity, "sdkExit");
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        engineCalls(activity, "sdkExit");
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputReachesTheEngine() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();
        EditText input = activity.findViewById(R.id.editText1);

        // The back key, the mouse wheel and the keyboard each reach the engine as a recorded
        // native call; the wheel's -1.5 passes through unchanged.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(Engine.await("DeviceBackKey()"));

        assertTrue(activity.onGenericMotionEvent(GameHost.mouseScroll(-1.5f)));
        assertNotNull(Engine.await("MouseScrollWheel(-1.5)"));

        // OpenKeyboard fills the hidden text field with the given text, then shows and focuses it;
        // each later edit goes to the engine as EditBoxChanged.
        engineCalls(activity, "OpenKeyboard", "name");
        assertEquals("name", input.getText().toString());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.hasFocus());
        input.setText("Hans");
        assertNotNull(Engine.await("EditBoxChanged(Hans)"));
    }

    @Test
    public void pauseAndResumeTellTheEngine() throws Exception {
        ActivityController<ew5Activity> game = Launcher.launch(true);
        // Waiting for nativeSetPaths makes sure startup has finished before the lifecycle calls
        // are checked.
        Engine.await("nativeSetPaths");

        // Pause clears ecRender.isAppRunning, so frames stop drawing, and tells the engine both
        // onEnterBackground and nativePause; resume does the reverse.
        game.pause();
        assertFalse(ecRender.isAppRunning);
        assertNotNull(Engine.await("onEnterBackground()"));
        assertNotNull(Engine.await("nativePause()"));

        game.resume();
        assertTrue(ecRender.isAppRunning);
        assertNotNull(Engine.await("onEnterForeground()"));
        assertNotNull(Engine.await("nativeResume()"));

        // Regaining focus is expected to hide the status and navigation bars again; only those two
        // flags are compared.
        game.get().onWindowFocusChanged(true);
        int flags = game.get().getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    @Test
    public void playerIdGoesToTheClipboard() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();

        // A GETUUID message carries the player id as its obj; the handler copies it to the
        // clipboard and shows a toast.
        ew5Activity.mHandler.sendMessage(Message.obtain(ew5Activity.mHandler, MessageCode.GETUUID, "P-20261216"));
        Launcher.idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("P-20261216", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID已复制,可粘贴到其他地方", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyHintShowsOnce() throws Exception {
        ew5Activity activity = Launcher.launch(true).get();

        // Two calls must still show only one toast.
        engineCalls(activity, "ShowPrivacyInfo");
        engineCalls(activity, "ShowPrivacyInfo");

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请从游戏设置界面查看隐私政策", ShadowToast.getTextOfLatestToast());
    }
}
