/*
 * Renders each GL frame by calling the engine's native draw, but only while isAppRunning is set;
 * surface creation and size changes do nothing here.
 */
package com.lanmerix.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ecRender implements GLSurfaceView.Renderer
{
    // 应用在前台时才渲染
    public static boolean isAppRunning = false;

    public static native void nativeRender();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Frames that arrive while the app is backgrounded draw nothing.
        if (isAppRunning)
        {
            nativeRender();
        }
    }
}
