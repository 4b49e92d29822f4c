/*
 * Loads the class com.android.id.impl.IdProviderImpl by reflection once, when this class loads,
 * creates one instance and looks up its getOAID, getVAID and getAAID methods, each taking a
 * Context. Every step has its own try, so a failure is only logged and leaves that field null. The
 * method lookups are skipped when the class was not found. The native methods have no Java body
 * here.
 */
package com.bun.miitmdid.c.k;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Field and method names are used by the native library and must not change.
 */
public class a {

    private static Class<?> b = null;

    private static Object a_4 = null;

    /**
     * 获取 OAID 的反射方法
     */
    private static Method c = null;

    /**
     * 获取 VAID 的反射方法
     */
    private static Method d = null;

    /**
     * 获取 AAID 的反射方法
     */
    private static Method e = null;

    public static native String a(Context context);

    private static native String a(Context context, Method method);

    public static native boolean a();

    public static native String b(Context context);

    public static native String c(Context context);

    static {
        try {
            b = Class.forName("com.android.id.impl.IdProviderImpl");
            // b is assigned before newInstance runs, so if the constructor throws, the three
            // methods are still looked up while a_4 stays null.
            a_4 = b.newInstance();
        } catch (Exception e) {
            com.bun.lib.a.a("IdentifierManager", "reflect exception!", e);
        }

        try {
            if (b != null) {
                c = b.getMethod("getOAID", Context.class);
            }
        } catch (Exception e) {
            com.bun.lib.a.a("IdentifierManager", "reflect exception!", e);
        }

        try {
            if (b != null) {
                d = b.getMethod("getVAID", Context.class);
            }
        } catch (Exception e) {
            com.bun.lib.a.a("IdentifierManager", "reflect exception!", e);
        }

        try {
            if (b != null) {
                e = b.getMethod("getAAID", Context.class);
            }
        } catch (Exception e) {
            com.bun.lib.a.a("IdentifierManager", "reflect exception!", e);
        }
    }
}
