// Stand-in for LibVLC's platform checks: the stand-in player runs on any CPU.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Build;

public class LibVlcUtil {
    public static boolean hasCompatibleCPU(Context context) {
        return true;
    }

    /**
     * Always null here; in LibVLC this returns the reason a CPU check failed.
     */
    public static String getErrorMsg() {
        return null;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
