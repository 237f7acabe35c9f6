/*
 * Sets how the window lays out around a display cutout, and measures the game's layout once it has
 * been laid out. GetScreenInfo defers its work to the next global layout pass, so the width and
 * height it reads are real. It then reports the size, whether there is a cutout and the cutout's
 * left and right safe insets to the caller's listener, one time.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Measures the game's layout and the display cutout once the layout is laid out.
 */
public class ecScreenInfo
{
    public interface OnScreenInfoReadyListener
    {
        void OnScreenInfoReady(int ScreenWidth, int ScreenHeight, int Cutout, int CutoutLeft, int CutoutRight);
    }

    private final Activity mActivity;

    public ecScreenInfo(Activity activity)
    {
        mActivity = activity;
    }

    public void SetDisplayCutoutMode(int mode)
    {
        // layoutInDisplayCutoutMode exists from Android P (API 28); on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = mode;
            // The changed attributes must be written back with setAttributes for the window to
            // apply them.
            mActivity.getWindow().setAttributes(params);
        }
    }

    // Cutout is 1 when the display has a cutout, else 0; CutoutLeft/CutoutRight are its safe insets.
    public void GetScreenInfo(final RelativeLayout layout, final OnScreenInfoReadyListener listener)
    {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing itself first makes the listener run once, though later layout passes
                // would call it again.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int cutout = 0, left = 0, right = 0;
                WindowInsets insets = layout.getRootWindowInsets();
                // Before API 28, with no insets or with no cutout, the zeros stand: Cutout 0 and
                // both insets 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null)
                {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    cutout = 1;
                    left = displayCutout.getSafeInsetLeft();
                    right = displayCutout.getSafeInsetRight();
                }
                listener.OnScreenInfoReady(layout.getWidth(), layout.getHeight(), cutout, left, right);
            }
        });
    }
}
