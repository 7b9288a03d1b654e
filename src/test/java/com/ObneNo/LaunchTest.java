package com.ObneNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ObneNo.activities.StartPageActivity;
import com.ObneNo.activities.VideoViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

    /** Launches the start page as the launcher does and returns the screen it opens. */
    private Intent launch() throws Exception {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Advancing the main looper one second runs tasks the start page has posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // peek leaves the intent in place, so the checks below can still take it with get.
        waitFor("the next screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launchConnectsAndOpensThePreview() throws Exception {
        Intent next = launch();
        assertEquals("wifi on", next.getStringExtra("wifi"));
        assertTrue(client.getConnectState());
        VideoViewActivity preview = open(VideoViewActivity.class, next);
        // Only playback is awaited here, not the hidden progress view that openPreview also waits
        // for.
        waitFor("the session to start", preview::getVLCstate);
    }

    @Test
    public void withWifiOffThePreviewShowsTheConnectFailScreen() throws Exception {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Intent next = launch();
        assertEquals("wifi off", next.getStringExtra("wifi"));
        assertFalse(client.getConnectState());
        VideoViewActivity screen = open(VideoViewActivity.class, next);
        assertEquals(screen.getString(R.string.camera_link_error), text(screen, R.id.ids_link_fail_info));
    }

    @Test
    public void withNoCameraAnsweringTheLaunchGivesUpWithWifiOff() throws Exception {
        camera.stop();
        assertEquals("wifi off", launch().getStringExtra("wifi"));
        assertFalse(client.getConnectState());
    }
}
