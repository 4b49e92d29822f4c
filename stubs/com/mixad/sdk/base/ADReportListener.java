// Stand-in for the ad SDK's (com.mixad.sdk) report listener: keeps its context.
package com.mixad.sdk.base;

import android.content.Context;

public class ADReportListener {

    public final Context context;

    public ADReportListener(Context context) {
        this.context = context;
    }
}
