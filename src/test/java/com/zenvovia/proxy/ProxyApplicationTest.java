/*
 * Robolectric tests that the manifest application is ProxyApplication and that it hands itself,
 * its base context and its lifecycle calls to the ad SDK's static fields. A second test checks
 * that a user-agreement event reaches the ad SDK and each privacy listener once.
 */
package com.zenvovia.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.mixad.sdk.AdSDK;
import com.mixad.sdk.AdSDKProxyApp;
import com.mixad.sdk.base.ADReportListener;
import com.zenvovia.proxy.impl.PrivacyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyApplicationTest {

    @Test
    public void manifestApplicationDrivesTheAdSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ProxyApplication);
        assertSame(app, EagleSDK.getInstance().getApplication());
        assertSame(app, AdSDKProxyApp.application);
        assertSame(app.getBaseContext(), AdSDKProxyApp.baseContext);

        Configuration configuration = new Configuration();
        // The same Configuration object is passed through, and onTerminate sets the terminated
        // flag.
        app.onConfigurationChanged(configuration);
        assertSame(configuration, AdSDKProxyApp.configuration);
        app.onTerminate();
        assertTrue(AdSDKProxyApp.terminated);
    }

    @Test
    public void userAgreementReachesAdSdkAndEachListenerOnce() {
        final int[] heard = {0};
        EagleEvent listener = new EagleEvent() {
            @Override
            public void onUserAgreed() {
                heard[0]++;
            }
        };
        // The same listener is registered twice but must hear the event once, so registration
        // ignores duplicates.
        PrivacyImpl.getInstance().registerPrivacyListener(listener);
        PrivacyImpl.getInstance().registerPrivacyListener(listener);
        List<ADReportListener> adListeners = AdSDK.getInstance().extListeners;
        // Cleared so that the last entry after onUserAgreed is one added by that call; its context
        // must be the application.
        adListeners.clear();

        EagleSDK.getInstance().onUserAgreed();

        assertEquals(1, heard[0]);
        assertSame(RuntimeEnvironment.getApplication(), adListeners.get(adListeners.size() - 1).context);
    }
}
