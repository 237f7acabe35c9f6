/*
 * Logs through android.util.Log: info lines always, debug lines only after SetDebugMode(true),
 * since debug mode starts off.
 */
package com.lanmerix.lib;

import android.util.Log;

public class ecLogUtil
{
    private static boolean debugMode = false;

    public static void SetDebugMode(boolean debug)
    {
        debugMode = debug;
    }

    // 仅在调试模式下输出
    public static void ecLogDebug(String tag, String msg)
    {
        if (debugMode)
        {
            Log.d(tag, msg);
        }
    }

    public static void ecLogInfo(String tag, String msg)
    {
        Log.i(tag, msg);
    }
}
