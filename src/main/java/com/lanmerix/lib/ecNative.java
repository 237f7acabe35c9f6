package com.lanmerix.lib;

import android.app.Activity;

/**
 * Tells the engine when the game goes to the background and comes back.
 */
public class ecNative
{
    private final Activity mActivity;

    public ecNative(Activity activity)
    {
        mActivity = activity;
    }

    public static native void onEnterBackground();

    public static native void onEnterForeground();
}
