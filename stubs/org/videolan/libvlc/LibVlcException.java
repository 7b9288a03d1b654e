// Stand-in for LibVLC's start-up failure.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
    public LibVlcException(String message) {
        super(message);
    }
}
