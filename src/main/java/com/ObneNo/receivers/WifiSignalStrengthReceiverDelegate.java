/*
 * Callback through which WifiSignalStrengthChangedReceiver passes each computed level.
 */
package com.ObneNo.receivers;

/**
 * Told the Wi-Fi signal level, 0 (none) to 3 (full), whenever the RSSI changes.
 */
public interface WifiSignalStrengthReceiverDelegate {
    public abstract void onWifiSignalStrengthChanged(int newStrength);
}
