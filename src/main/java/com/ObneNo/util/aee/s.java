package com.ObneNo.util.aee;

import android.net.NetworkInfo;

/**
 * One connectivity change: c is the network it is about, or null when the broadcast names none.
 */
public class s {
    public NetworkInfo c = null;
}
