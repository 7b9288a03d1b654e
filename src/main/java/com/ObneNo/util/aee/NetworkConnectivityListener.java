/*
 * Callback NetworkTool's receiver calls with a new ConnectivityInfo per broadcast.
 */
package com.ObneNo.util.aee;

/**
 * Told of each connectivity change that NetworkTool registers it for.
 */
public interface NetworkConnectivityListener {
    public abstract void onConnectivityChanged(ConnectivityInfo info);
}
