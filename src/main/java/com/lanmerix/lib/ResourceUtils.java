package com.lanmerix.lib;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package; 0 when there is no such resource.
 */
public class ResourceUtils
{
    private static int getId(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name)
    {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name)
    {
        return getId(context, name, "layout");
    }

    public static int getId(Context context, String name)
    {
        return getId(context, name, "id");
    }

    public static int getStyleableId(Context context, String name)
    {
        return getId(context, name, "styleable");
    }

    public static int getMipmapId(Context context, String name)
    {
        return getId(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name)
    {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name)
    {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name)
    {
        return getId(context, name, "string");
    }
}
