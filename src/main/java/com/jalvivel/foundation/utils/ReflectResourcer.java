package com.jalvivel.foundation.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks resources up by name in the host application's package (ids are 0 when absent). One piece
 * of code for every name-based lookup of the SDK: com.obbedex.ft_tipsdialog.ReflectResourceId and
 * com.obbedex.ft_sdk_tw.utils.ReflectResourceId are this class under their own names.
 */
public class ReflectResourcer {

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The attribute array R.styleable.name of the host's R, or null when absent. */
    public static int[] getStyleableArray(Context context, String name) {
        Object value = styleableField(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    /** The index R.styleable.name (e.g. "ft_foundation_sdk_clearEdit_clear_src"), 0 when absent. */
    public static int getStyleable(Context context, String name) {
        Object value = styleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object styleableField(Context context, String name) {
        // Styleables have no resource ids, so they are read from the generated R class: the host's
        // first, then the foundation's own.
        for (String pkg : new String[]{context.getPackageName(), "com.jalvivel.foundation"}) {
            try {
                Field field = Class.forName(pkg + ".R$styleable").getField(name);
                return field.get(null);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
