// Stand-in for the app-wide LibVLC holder: hands out the one stand-in player.
package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

public class VLCInstance {
    private static LibVLC instance = null;

    /**
     * Never throws here, while LibVLC's holder can fail when it initialises the player.
     */
    public static synchronized LibVLC getLibVlcInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }
}
