/*
 * Wraps a context so callers can hear of connectivity changes: each registration adds a receiver
 * that packs the broadcast's network into a ConnectivityInfo and passes it on.
 */
package com.ObneNo.util.aee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers listeners for ConnectivityManager.CONNECTIVITY_ACTION on the given context.
 */
public class NetworkTool {
    private Context context = null;

    public NetworkTool(Context context) {
        this.context = context;
    }

    /**
     * The connectivity action and its network extra are deprecated in Android, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public void registerConnectivityListener(final NetworkConnectivityListener listener) {
        // Each call registers its own receiver, so a listener registered twice is told twice.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityInfo info = new ConnectivityInfo();
                info.networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                listener.onConnectivityChanged(info);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
