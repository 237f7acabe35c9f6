/*
 * Base Activity for the game. onCreate caches the window's decor view and an ecApk helper, which
 * hideSystemUI and setPackageName depend on, so both need onCreate to have run first. The class
 * declares the native entry points through which Java reports login, purchase, input and lifecycle
 * events to the game's native code, and it hands that code the data directory via setPackageName.
 * Helper methods show dialogs and toasts, and immersive full screen is reapplied whenever the
 * window regains focus. The static fields are shared by every instance in the process.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;

public class ecActivity extends Activity
{

    protected View mDecorView;

    /**
     * Both setPackageName overloads fill this from the installed package info; it is static, so
     * one value is shared across instances.
     */
    public static int AppVersionCode;

    public static String AppVersionName;

    protected ecApk mApkInfo;

    public static ecGLSurfaceView mGLView;

    public static String PACKAGE_NAME;

    // native回调
    public static native void LoginResult(int ret);

    /**
     * These are implemented in native code, and calling any of them throws UnsatisfiedLinkError if
     * no loaded library provides it.
     */
    public static native void PurchaseSuccess(int ret, String productId);
    public static native void PurchaseSuccessTicket(int ret, String productId, String orderId);

    public static native void EditBoxChanged(String text);

    public static native void DeviceBackKey();

    public static native void MouseScrollWheel(float wheelDelta);

    public static native void nativeDone();

    public static native void nativePause();

    public static native void nativeResume();

    /**
     * Both setPackageName overloads call nativeSetPaths, passing the fixed folder name
     * "zh_CN.lproj" as projectName.
     */
    public static native void nativeSetPathsUid(Context context, AssetManager assetManager, String path, String uid, String projectName);
    public static native void nativeSetPaths(Context context, AssetManager assetManager, String path, String projectName);

    public static native void nativeIdentity();

    // SDK登录成功通知游戏
    public static native void nativeGameLoginSuccess(String userId, String sessionId);

    // SDK已校验订单结果返回给游戏
    public static native void nativeQuerySuccess(int ret, String sdkOrderId, String gameOrderId);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mDecorView = getWindow().getDecorView();
        mApkInfo = new ecApk(this);

        // setDefaultNightMode applies process-wide and fixes AppCompat components to the light,
        // non-night configuration.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * The left button maps to the positive button and the right to the negative one. The right
     * button is added only when rightBtn is non-empty and rightListener is non-null, and rightBtn
     * itself must not be null. Call this on the UI thread, because show() is invoked directly.
     */
    public void ComplainDialog(String title, String message, boolean cancel, String leftBtn, DialogInterface.OnClickListener leftListener, String rightBtn, DialogInterface.OnClickListener rightListener)
    {
        // Use a light theme that's similar to the default alert dialog theme
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtils.getStyleId(this, "Theme.AppCompat.Light.Dialog.Alert"));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancel);
        builder.setPositiveButton(leftBtn, leftListener);
        if (!rightBtn.isEmpty() && rightListener != null)
        {
            builder.setNegativeButton(rightBtn, rightListener);
        }

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showMessage(Context context, String message, int length)
    {
        // Posting through runOnUiThread lets worker threads, such as HTTP callbacks, call this,
        // while the toast itself is always created on the UI thread.
        runOnUiThread(() -> Toast.makeText(context, message, length).show());
    }

    // This snippet hides the system bars.
    public void hideSystemUI()
    {
        // Set the IMMERSIVE_STICKY flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        );
    }

    /**
     * Stores the version code and name, finds the package's private data directory and passes it
     * to native code; an unknown package name aborts with a RuntimeException.
     */
    protected void setPackageName(Context context, String pkgName)
    {
        AppVersionName = mApkInfo.getVersionName();
        AppVersionCode = mApkInfo.getVersionCode();
        PackageManager manager = getApplication().getPackageManager();
        String dataPath = null;
        ApplicationInfo appInfo;
        try
        {
            appInfo = manager.getApplicationInfo(pkgName, 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        dataPath = appInfo.dataDir;
        nativeSetPaths(context, getResources().getAssets(), dataPath, "zh_CN.lproj");
    }

    protected void setPackageName(Context context, String pkgName, String uid)
    {
        AppVersionCode = mApkInfo.getVersionCode();
        AppVersionName = mApkInfo.getVersionName();
        PackageManager manager = getApplication().getPackageManager();
        String dataPath = null;
        ApplicationInfo appInfo;
        try
        {
            appInfo = manager.getApplicationInfo(pkgName, 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        // Each uid gets its own subdirectory, e.g. uid "42" gives "<dataDir>/42", which mkdirs
        // creates on first use.
        dataPath = appInfo.dataDir + "/" + uid;
        File oFile = new File(dataPath);
        if (!oFile.exists())
        {
            oFile.mkdirs();
        }
        nativeSetPaths(context, getResources().getAssets(), dataPath, "zh_CN.lproj");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The system can bring the bars back, for example when a dialog or another app takes
        // focus, so immersive mode is reapplied each time focus returns.
        if (hasFocus)
        {
            hideSystemUI();
        }
    }
}
