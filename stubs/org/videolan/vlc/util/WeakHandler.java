// Stand-in for VLC's WeakHandler: a Handler that holds its owner through a weak reference.
package org.videolan.vlc.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        this.owner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return owner.get();
    }
}
