package com.dalrerio.mixsdk.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds that a background thread brings about. */
public class Wait {

    /**
     * Polls up to 500 rounds of 10 ms (about 5 s). Each round idles the main looper so callbacks
     * posted from the background thread run. The test fails if the condition still does not hold.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
