// Stand-in for LibVLC's player callback interface: only what the preview screen implements.
package org.videolan.libvlc;

public interface IVideoPlayer {
    /** The decoder reports the video's size and sample aspect ratio. */
    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

    void eventHardwareAccelerationError();
}
