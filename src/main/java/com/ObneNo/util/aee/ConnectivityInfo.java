/*
 * Holder that NetworkTool fills from each connectivity broadcast before calling listeners.
 */
package com.ObneNo.util.aee;

import android.net.NetworkInfo;

/**
 * One connectivity change: networkInfo is the network it is about, or null when the broadcast
 * names none.
 */
public class ConnectivityInfo {
    public NetworkInfo networkInfo = null;
}
