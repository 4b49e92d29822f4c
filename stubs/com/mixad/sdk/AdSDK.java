// Stand-in for the ad SDK's (com.mixad.sdk) entry: keeps the listeners it is handed.
package com.mixad.sdk;

import com.mixad.sdk.base.ADReportListener;

import java.util.ArrayList;
import java.util.List;

public class AdSDK {

    private static final AdSDK INSTANCE = new AdSDK();

    public final List<ADReportListener> extListeners = new ArrayList<>();

    public static AdSDK getInstance() {
        return INSTANCE;
    }

    public void registerExtListener(ADReportListener listener) {
        extListeners.add(listener);
    }
}
