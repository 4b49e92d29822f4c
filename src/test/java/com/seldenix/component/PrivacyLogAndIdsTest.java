/*
 * Robolectric tests of three small pieces. They cover the privacy span's paint and click, the
 * cloud-ladder Log wrapper's init switch, and device IDs from a's static methods compared with
 * IdProviderImpl. The span test checks that a non-empty URL opens one web dialog and an empty one
 * opens none.
 */
package com.seldenix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.id.impl.IdProviderImpl;
import com.bun.miitmdid.c.k.a;
import com.doraemon.dialog.WebViewDialog;
import com.ralnerex.plugins.coludladder.log.Log;
import com.seldenix.component.widget.XPrivacySpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLogAndIdsTest {

    @Test
    public void privacySpanPaintsThemeColourAndOpensTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XPrivacySpan span = new XPrivacySpan(activity, "https://example.com/privacy");
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        span.updateDrawState(paint);
        // updateDrawState sets the colour 0xFFFF6A00 and clears the underline set just before.
        assertEquals(0xFFFF6A00, paint.getColor());
        assertFalse(paint.isUnderlineText());

        TextView textView = new TextView(activity);
        span.onClick(textView);
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The web view is expected as the first child of the dialog's content frame.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());

        // An empty URL shows no new dialog, so the latest dialog is still the first.
        new XPrivacySpan(activity, "").onClick(textView);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cloudLadderLogPrintsOnlyWhenDebugOrLoggable() {
        // With init(true) all four levels print in call order, so the third entry is the warning.
        Log.init(true);
        Log.d("T", "d");
        Log.i("T", "i");
        Log.w("T", "w");
        Log.e("T", "e");
        assertEquals(4, ShadowLog.getLogsForTag("T").size());
        assertEquals("w", ShadowLog.getLogsForTag("T").get(2).msg);

        // With init(false), even an error for tag F prints nothing.
        Log.init(false);
        Log.e("F", "e");
        assertTrue(ShadowLog.getLogsForTag("F").isEmpty());
    }

    @Test
    public void deviceIdsComeFromTheReflectedProvider() {
        Context context = RuntimeEnvironment.getApplication();
        IdProviderImpl provider = new IdProviderImpl();
        // a.a() is true, and the three one-argument methods match the provider's OAID, VAID and
        // AAID for the same context.
        assertTrue(a.a());
        assertEquals(provider.getOAID(context), a.a(context));
        assertEquals(provider.getVAID(context), a.b(context));
        assertEquals(provider.getAAID(context), a.c(context));
    }
}
