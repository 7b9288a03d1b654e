/*
 * Feeds Wi-Fi signal and connectivity broadcasts to the preview and checks the stream, the warning
 * overlay and the control connection. A weak signal stops only the stream. No signal also drops
 * the control connection, and a full signal brings both back. The last test covers
 * double-back-to-exit, catching System.exit with a security manager so the test JVM survives it.
 */
package com.ObneNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;

import com.ObneNo.activities.VideoViewActivity;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.videolan.libvlc.LibVlcException;
import org.videolan.vlc.util.VLCInstance;

public class WifiTest extends AppTestBase {

    /** The host turns any RSSI into the level it is set to. */
    private static void signal(int level) {
        // For example, level 1 gives 0.3433 and level 3 is capped at 1. The added 0.01 keeps the
        // fraction just above level/3, so scaling it back up and truncating cannot land one level
        // low.
        ShadowWifiManager.setSignalLevelInPercent(Math.min(1f, level / 3f + 0.01f));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -70));
        // Runs the queued broadcast on the main looper before the caller asserts.
        idle();
    }

    /**
     * Wraps the checked LibVlcException so this can be called inside waitFor lambdas.
     */
    private static boolean playing() {
        try {
            return VLCInstance.getLibVlcInstance().isPlaying();
        } catch (LibVlcException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void weakSignalStopsTheStreamAndBetterSignalPlaysIt() throws Exception {
        VideoViewActivity preview = openPreview();
        signal(1);
        assertFalse(playing());
        assertEquals(View.VISIBLE, preview.mNetworkWarning.getVisibility());
        assertEquals(preview.getString(R.string.camera_link_disconnect), preview.mNetworkWarning.getText().toString());
        // A weak signal stops only the stream. The control connection stays up.
        assertTrue(client.getConnectState());

        signal(2);
        assertTrue(playing());
        assertEquals(View.GONE, preview.mNetworkWarning.getVisibility());
    }

    @Test
    public void lostLinkReconnectsAndRestartsTheSession() throws Exception {
        VideoViewActivity preview = openPreview();
        signal(0);
        assertFalse(playing());
        // With no signal, the control connection is dropped as well.
        assertFalse(client.getConnectState());
        assertEquals(View.VISIBLE, preview.mNetworkWarning.getVisibility());

        signal(3);
        // Reconnection happens in the background, so both the link and the restarted session are
        // polled for.
        waitFor("the link", client::getConnectState);
        waitFor("the session to play again", () -> preview.getVLCstate() && playing());
        assertEquals(View.GONE, preview.mNetworkWarning.getVisibility());
    }

    @Test
    public void connectivityChangesReachConnectStateChanged() throws Exception {
        openPreview();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clears the log so that get(0) below is the entry written for this broadcast.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle();
        assertTrue(ShadowLog.getLogsForTag("AEEConnectActivity").get(0).msg.endsWith("isConnected() = true"));
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsExits() throws Exception {
        VideoViewActivity preview = open(VideoViewActivity.class, preview("wifi off"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(preview.getString(R.string.ids_warning_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Waits past the two-second window, so the next press counts as a first press again: it
        // shows one toast and does not finish the activity.
        Thread.sleep(2100);
        ShadowToast.reset();
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(preview.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException that carries the status, so the exit can be
        // asserted. The empty checkPermission allows everything else, including putting the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes within two seconds of the previous one, so it exits.
            preview.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before System.exit was reached.
        assertTrue(preview.isFinishing());
    }
}
