/*
 * Converts each RSSI broadcast into a four-step level and passes it to the delegate given at
 * construction, keeping nothing between broadcasts.
 */
package com.ObneNo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Turns each RSSI_CHANGED_ACTION broadcast into one of the four levels that
 * VideoViewActivity.refreshWifiSignalStrength uses, and hands it to the delegate.
 */
public class WifiSignalStrengthChangedReceiver extends BroadcastReceiver {
    private static final int LEVELS = 4;
    private WifiSignalStrengthReceiverDelegate delegate = null;

    public WifiSignalStrengthChangedReceiver(WifiSignalStrengthReceiverDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as no signal.
        int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, Integer.MIN_VALUE);
        // calculateSignalLevel with 4 levels returns 0 to 3, and the Integer.MIN_VALUE default
        // yields 0.
        delegate.onWifiSignalStrengthChanged(WifiManager.calculateSignalLevel(rssi, LEVELS));
    }
}
