package com.ObneNo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import camera.CameraStandIn;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.network.SocketClient;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiManager;
import org.videolan.vlc.util.VLCInstance;

/** Starts the camera stand-in on loopback and points the app at it. Wi-Fi is on with a full signal. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CameraStandIn camera;
    /**
     * SocketClient is a process-wide singleton, so every test shares it and stopAll must reset it.
     */
    protected final SocketClient client = SocketClient.Client();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCamera() throws Exception {
        startCamera(true);
    }

    protected void startCamera(boolean card) throws Exception {
        camera = new CameraStandIn(card);
        camera.start();
        System.setProperty("camera.host", "127.0.0.1");
        System.setProperty("camera.http.port", "" + camera.httpPort());
        System.setProperty("camera.control.port", "" + camera.controlPort());
    }

    @After
    public void stopAll() throws Exception {
        // Idling first lets posted work finish before the activities are torn down.
        idle();
        for (ActivityController<?> controller : opened) {
            if (controller.get() instanceof VideoViewActivity) {
                ((VideoViewActivity) controller.get()).rectime.cancel();
            }
            // Activities already destroyed are skipped, as a test may have ended them.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Dropping the connection and config keeps the next test from seeing this one's.
        client.detachConnect();
        client.ConfigHash.clear();
        VLCInstance.getLibVlcInstance().stop();
        camera.stop();
        // Restores the full signal for tests that lowered it.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        idle();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Matches by identity, and throws for activities not built through open.
     */
    protected <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                @SuppressWarnings("unchecked")
                ActivityController<T> found = (ActivityController<T>) controller;
                return found;
            }
        }
        throw new IllegalArgumentException("not opened here");
    }

    protected static Intent preview(String wifi) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("wifi", wifi);
    }

    /** Connects and opens the preview, then waits until the session has started and plays. */
    protected VideoViewActivity openPreview() throws Exception {
        // Connects first, as the launch does before the preview opens.
        client.ControlSock();
        VideoViewActivity preview = open(VideoViewActivity.class, preview("wifi on"));
        waitFor("the session to start", () -> preview.getVLCstate()
                && preview.findViewById(R.id.view_progress).getVisibility() == View.GONE);
        waitFor("the counts", () -> preview.mCamFileSum.getText().length() > 0);
        return preview;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource the image view's drawable was loaded from. */
    protected static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the view once the answer to the last command is in, as clicks before it are dropped. */
    protected void click(Activity activity, int id) throws InterruptedException {
        // Waits until no responds thread is pending, since clicks made while one waits are
        // dropped.
        waitFor("the last answer", () -> !client.getResReceiveStatus());
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of about 50 ms give ten seconds. The final assert checks once more and names
        // what was awaited.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A camera on loopback that answers only what the test tells it to. */
    protected static class ScriptedCamera implements Closeable {
        /**
         * Port 0 takes any free port, with a backlog of one, bound to loopback only.
         */
        private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        private Socket socket;
        private BufferedReader in;

        public ScriptedCamera() throws IOException {
            // The port is set here, so ControlSock must run after this constructor.
            System.setProperty("camera.control.port", "" + server.getLocalPort());
        }

        public String nextCommand() throws IOException {
            if (socket == null) {
                // The first call accepts the app's connection within 10 s, and each line after
                // that must arrive within 10 s or the read throws.
                server.setSoTimeout(10000);
                socket = server.accept();
                socket.setSoTimeout(10000);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            }
            // readLine returns null once the app closes the connection.
            return in.readLine();
        }

        public void answer(String line) throws IOException {
            // Usable only after nextCommand has accepted the connection, since socket is null
            // until then.
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void close() throws IOException {
            if (socket != null) {
                socket.close();
            }
            server.close();
        }
    }
}
