// Stand-in for the LibVLC player: no decoder and no network. It keeps the media address and a
// playing state, and reports a fixed video size once a surface is attached, as a decoder would.
package org.videolan.libvlc;

import android.view.Surface;

public class LibVLC {
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    private static final int NETWORK_CACHING = 1500;

    private String mrl = null;
    private boolean playing = false;

    public synchronized void playMRL(String uri) {
        mrl = uri;
        playing = true;
    }

    /** Plays the last media again; with none given there is nothing to play. */
    public synchronized void play() {
        playing = mrl != null;
    }

    public synchronized void stop() {
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * The surface argument is ignored here, whereas LibVLC renders video into the surface it is
     * given.
     */
    public void attachSurface(Surface surface, IVideoPlayer player) {
        player.setSurfaceSize(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
    }

    public int getNetworkCaching() {
        return NETWORK_CACHING;
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }
}
