package com.lanmerix.lib;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package; 0 (or no ids) when there is no such resource.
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

    /** A styleable's attribute index; styleables are not resources, so they are read from R. */
    public static int getStyleableId(Context context, String name)
    {
        Object value = getStyleable(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /** A styleable's attribute ids, as obtainStyledAttributes takes them. */
    public static int[] getStyleableIds(Context context, String name)
    {
        Object value = getStyleable(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    private static Object getStyleable(Context context, String name)
    {
        try
        {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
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
