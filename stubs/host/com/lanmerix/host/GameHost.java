// Stand-in for the Android device that hosts the game: starts ew5Activity under Robolectric with
// the stand-in servers, prints what the screen shows and the engine's calls, and carries out the
// steps given in -Dsteps (comma-separated): tap:<view id>, link:<1-3>, back, wait:<ms>,
// call:<method>[:arg...] (the engine calling the game's Java side), type:<text>, scroll:<delta>,
// pause, resume, send:<what>:<text>. -Dagreed=true starts as if the player had agreed before.
package com.lanmerix.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerix.RewardedVideo.RewardedVideoTool;
import com.lanmerix.ew5.uc.ew5Activity;
import com.lanmerix.lib.ResourceUtils;
import com.lanmerix.lib.ecActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives ew5Activity as a single JUnit test. run seeds device state (the android id, no
 * phone-state permission, partition sizes and an optional consent flag), starts both local
 * servers, builds the activity and then performs each step from the steps property, calling settle
 * after the launch and after each step. settle advances the main looper, pushes any activity the
 * top one started onto the activities stack and pops finished ones above the game, then prints new
 * toasts, new clipboard text and the visible view tree. perform acts on the top activity, the game
 * activity or the open dialog. call finds a game method by reflection when its non-Context
 * parameter count matches the step's arguments, parses int parameters and passes the others as
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private final Deque<Activity> activities = new ArrayDeque<>();
    private String lastToast;
    private CharSequence lastClip;
    private ActivityController<ew5Activity> game;

    @Test
    public void run() throws Exception {
        // the device's android id, which the ad-support check sends
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e8b46");
        // as on Android 10 and newer, an app may not read the phone's device id
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // the device's system and data partitions: 8 and 4096 MB free
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 262144, 2048, 2048);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
        AccountServer.start();
        AdSupportServer.start();
        if (Boolean.getBoolean("agreed")) {
            // the consent flag that ecClauseDialog saves when the player agrees
            RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("isShow", true).commit();
        }
        game = Robolectric.buildActivity(ew5Activity.class).create().start().resume().visible();
        activities.push(game.get());
        settle(0);
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("> " + step.trim());
            String[] parts = step.trim().split(":", -1);
            perform(parts);
            settle(parts[0].equals("wait") ? Long.parseLong(parts[1]) : 0);
        }
    }

    private void perform(String[] step) throws Exception {
        switch (step[0]) {
            case "tap":
                View root = dialog() != null ? dialog().getWindow().getDecorView() : activities.peek().getWindow().getDecorView();
                View view = root.findViewById(idOf(step[1]));
                if (view == null) {
                    System.out.println("no view " + step[1]);
                } else {
                    view.performClick();
                }
                break;
            case "link":
                if (dialog() == null) {
                    System.out.println("no consent dialog");
                    break;
                }
                TextView content = dialog().findViewById(idOf("content"));
                Spanned text = (Spanned) content.getText();
                text.getSpans(0, text.length(), ClickableSpan.class)[Integer.parseInt(step[1]) - 1].onClick(content);
                break;
            case "back":
                activities.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activities.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "type":
                EditText input = game.get().findViewById(idOf("editText1"));
                input.getText().replace(0, input.length(), step[1]);
                break;
            case "scroll":
                game.get().dispatchGenericMotionEvent(mouseScroll(Float.parseFloat(step[1])));
                break;
            case "pause":
                game.pause();
                break;
            case "resume":
                game.resume();
                break;
            case "send":
                Message.obtain(ew5Activity.mHandler, Integer.parseInt(step[1]), step[2]).sendToTarget();
                break;
            case "wait":
                break;
            case "call":
                call(step);
                break;
            default:
                System.out.println("unknown step " + step[0]);
        }
    }

    /** A turn of the mouse wheel, as the device reports it. */
    public static MotionEvent mouseScroll(float delta) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, delta);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    /** The engine calls a method of the game activity, of its ecApk, or of RewardedVideoTool, by name. */
    private void call(String[] step) throws Exception {
        Field apk = ecActivity.class.getDeclaredField("mApkInfo");
        apk.setAccessible(true);
        for (Class<?> type : new Class<?>[]{ew5Activity.class, ecActivity.class, apk.getType(), RewardedVideoTool.class}) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(step[1]) && method.getParameterCount() == step.length - 2 + count(method, Context.class)) {
                    invoke(method, step, type == apk.getType() ? apk.get(game.get()) : game.get());
                    return;
                }
            }
        }
        System.out.println("no method " + step[1]);
    }

    private void invoke(Method method, String[] step, Object target) throws Exception {
        Object[] args = new Object[method.getParameterCount()];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0, given = 2; i < args.length; i++) {
            args[i] = types[i] == Context.class ? game.get() : types[i] == int.class ? (Object) Integer.parseInt(step[given++]) : step[given++];
        }
        method.setAccessible(true);
        Object result = method.invoke(target, args);
        if (method.getReturnType() != void.class) {
            System.out.println("returns: " + result);
        }
    }

    private static int count(Method method, Class<?> type) {
        return (int) Arrays.stream(method.getParameterTypes()).filter(type::equals).count();
    }

    /** Runs the main looper for the given time and lets the other threads answer, then prints the screen. */
    private void settle(long millis) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = Shadows.shadowOf(activities.peek()).getNextStartedActivity();
        if (started != null) {
            activities.push(Robolectric.buildActivity(activityClass(started), started).setup().get());
        }
        while (activities.size() > 1 && activities.peek().isFinishing()) {
            activities.pop();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        ClipboardManager clipboard = game.get().getSystemService(ClipboardManager.class);
        CharSequence clip = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        if (clip != null && !clip.equals(lastClip)) {
            System.out.println("clipboard: " + clip);
            lastClip = clip;
        }
        if (dialog() != null) {
            System.out.println("screen: dialog" + (game.get().isFinishing() ? " (finishing)" : ""));
            print(dialog().getWindow().getDecorView(), "  ");
        } else {
            System.out.println("screen: " + activities.peek().getClass().getSimpleName() + (activities.peek().isFinishing() ? " (finishing)" : ""));
            print(activities.peek().findViewById(android.R.id.content), "  ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The game activity's open dialog, while no other page stands above it. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return activities.size() == 1 && dialog != null && dialog.isShowing() ? dialog : null;
    }

    private int idOf(String name) {
        int id = ResourceUtils.getId(activities.peek(), name);
        return id != 0 ? id : activities.peek().getResources().getIdentifier(name, "id", "android");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
        if (view.getId() > 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(": ").append(((TextView) view).getText());
        }
        if (view instanceof WebView) {
            line.append(": ").append(Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() > 0 || view.getId() > 0 || line.indexOf(":") > 0) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
