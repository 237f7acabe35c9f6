/*
 * Holds the activity it was built with, and nothing else.
 */
package com.lanmerix.lib;

import android.app.Activity;

public class ecDevice
{
    private final Activity mActivity;

    public ecDevice(Activity activity)
    {
        mActivity = activity;
    }
}
