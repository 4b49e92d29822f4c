/*
 * Turns each connectivity broadcast into a network code and passes it to every registered
 * listener: -1 when there is no active connected network, 1 for Wi-Fi and 0 for any other
 * connected type. The listener list is static, so it is shared by every receiver instance the
 * system creates.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化广播：0 移动网络，1 wifi，-1 无网络
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so onReceive can iterate while another thread adds or removes listeners.
     * Adding the same listener twice makes it fire twice per broadcast.
     */
    private static final List<INetEvent> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(INetEvent event) {
        listeners.add(event);
    }

    public static void removeListener(INetEvent event) {
        listeners.remove(event);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int netType = -1;
        // A network that exists but is not yet connected still counts as -1.
        if (info != null && info.isConnected()) {
            netType = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        }
        for (INetEvent event : listeners) {
            event.onNetChange(netType);
        }
    }

    public interface INetEvent {
        void onNetChange(int netType);
    }
}
