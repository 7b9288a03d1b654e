package com.ObneNo.network;

import android.net.ConnectivityManager;
import android.util.Log;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.util.aee.q;
import com.ObneNo.util.aee.s;

public class ConnectStateChanged implements q {
    private VideoViewActivity localConnectActivity;

    public ConnectStateChanged(VideoViewActivity connectActivity) {
        super();
        localConnectActivity = connectActivity;
    }

    @Override
    public void a(s info) {
        // The type check runs only when info.c is non-null.
        if (info.c != null) {
            if (info.c.getType() != ConnectivityManager.TYPE_WIFI) {
            }
        }
        // Logs false rather than throwing when info.c is null.
        Log.d("AEEConnectActivity","OnConnectivityChanged  ---------- info.networkInfo.isConnected() = " + (info.c != null && info.c.isConnected()));
    }
}
