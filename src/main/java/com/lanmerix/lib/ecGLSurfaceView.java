package com.lanmerix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's view: a GLES 2 surface whose GL thread runs the engine through ecRender.
 */
public class ecGLSurfaceView extends GLSurfaceView
{
    public ecGLSurfaceView(Context context)
    {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(new ecRender());
    }
}
