/*
 * Plain TCP socket that opens its connection through a static factory. It meets ConnectInterface
 * by catching checked exceptions: close logs any IOException, and setSoTimeout logs any
 * SocketException, instead of throwing.
 */
package com.ObneNo.network;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class ConnectToHost extends Socket implements ConnectInterface {

    /**
     * Builds an unconnected socket, then connect blocks for up to timeout milliseconds (0 waits
     * without limit). A failure or timeout propagates as an IOException to the caller.
     */
    public static ConnectToHost connectToHost(InetAddress address, int port, int timeout) throws IOException {

        InetSocketAddress addr = new InetSocketAddress(address, port);

        Log.d("ConnectToHost", "addr:" + addr.toString());

        ConnectToHost connectTohost = new ConnectToHost();
        connectTohost.connect(addr, timeout);

        return connectTohost;
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            Log.d("ConnectToHost", "close: " + e);
        }
    }

    @Override
    public void setSoTimeout(int timeout) {
        try {
            super.setSoTimeout(timeout);
        } catch (SocketException e) {
            Log.d("ConnectToHost", "setSoTimeout: " + e);
        }
    }
}
