/*
 * Receives network connectivity change callbacks and writes a debug log line reporting whether the
 * network in the given info is connected. A missing network info is reported as not connected. It
 * is constructed with the VideoViewActivity it serves.
 */
package com.ObneNo.network;

import android.net.ConnectivityManager;
import android.util.Log;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.util.aee.ConnectivityInfo;
import com.ObneNo.util.aee.NetworkConnectivityListener;

public class ConnectStateChanged implements NetworkConnectivityListener {
    private VideoViewActivity localConnectActivity;

    public ConnectStateChanged(VideoViewActivity connectActivity) {
        super();
        localConnectActivity = connectActivity;
    }

    @Override
    public void onConnectivityChanged(ConnectivityInfo info) {
        // The type check runs only when info.networkInfo is non-null.
        if (info.networkInfo != null) {
            if (info.networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            }
        }
        // Logs false rather than throwing when info.networkInfo is null.
        Log.d("AEEConnectActivity","OnConnectivityChanged  ---------- info.networkInfo.isConnected() = " + (info.networkInfo != null && info.networkInfo.isConnected()));
    }
}
