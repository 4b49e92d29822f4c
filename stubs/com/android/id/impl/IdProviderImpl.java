// Stand-in for the device's ID provider (com.android.id.impl): IDs derived from the device's ANDROID_ID.
package com.android.id.impl;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class IdProviderImpl {

    public String getOAID(Context context) {
        return id(context, "OAID");
    }

    public String getVAID(Context context) {
        return id(context, "VAID");
    }

    public String getAAID(Context context) {
        return id(context, "AAID" + context.getPackageName());
    }

    private String id(Context context, String kind) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((kind + device).getBytes()).toString();
    }
}
