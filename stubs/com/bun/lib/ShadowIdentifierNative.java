// Stand-in for the device-ID native library: a Robolectric shadow of com.bun.miitmdid.c.k.a's
// natives, answering through the provider and Methods that the class's static block reflected.
package com.bun.lib;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Implements(com.bun.miitmdid.c.k.a.class)
public class ShadowIdentifierNative {

    private static Object field(String name) {
        try {
            Field field = com.bun.miitmdid.c.k.a.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static boolean a() {
        return field("a_4") != null;
    }

    @Implementation
    protected static String a(Context context, Method method) {
        if (method == null) {
            return null;
        }
        try {
            return (String) method.invoke(field("a_4"), context);
        } catch (ReflectiveOperationException e) {
            com.bun.lib.a.a("IdentifierManager", "invoke exception!", e);
            return null;
        }
    }

    @Implementation
    protected static String a(Context context) {
        return a(context, (Method) field("c"));
    }

    @Implementation
    protected static String b(Context context) {
        return a(context, (Method) field("d"));
    }

    @Implementation
    protected static String c(Context context) {
        return a(context, (Method) field("e"));
    }
}
