package com.ObneNo.util.aee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registers listeners for ConnectivityManager.CONNECTIVITY_ACTION on the given context.
 */
public class l {
    private Context context = null;

    public l(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void a(final q listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                s info = new s();
                info.c = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                listener.a(info);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
