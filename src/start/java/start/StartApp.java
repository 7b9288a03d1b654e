// The start: brings up the camera stand-in from stubs/ on loopback and, as Android's launcher
// would, launches StartPageActivity under Robolectric, the host here. It follows the screens the
// app itself starts and prints what the preview then shows. Run: mvn -q test -Dtest=StartApp
// (-Dcamera.nocard=true starts the camera without an SD card).
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import camera.CameraStandIn;

import com.ObneNo.R;
import com.ObneNo.activities.StartPageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Upper bound of the wait loop below, in rounds of about one second each.
     */
    private static final int WAIT_SECONDS = 20;

    @Test
    public void start() throws Exception {
        // The card is present unless camera.nocard is set to true.
        CameraStandIn camera = new CameraStandIn(!Boolean.getBoolean("camera.nocard"));
        camera.start();
        // These must be set before the start page runs, since SocketClient reads them when it
        // connects.
        System.setProperty("camera.host", "127.0.0.1");
        System.setProperty("camera.http.port", "" + camera.httpPort());
        System.setProperty("camera.control.port", "" + camera.controlPort());
        System.out.println("camera stand-in: config on port " + camera.httpPort()
                + ", control on port " + camera.controlPort());

        // setup takes the start page through create, start and resume, as a launch does.
        Activity screen = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int second = 0; second < WAIT_SECONDS; second++) {
            // getNextStartedActivity takes the intent off the list, so each started screen is
            // built only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The screen is built with the intent it was started with, so extras such as wifi
                // reach it.
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName() + " " + next.getExtras());
                attachSurface(screen);
            }
            View progress = screen.findViewById(R.id.view_progress);
            // The loop ends when the progress view is hidden; a screen without one waits out all
            // rounds.
            if (progress != null && progress.getVisibility() == View.GONE) {
                break;
            }
            // Idling before and after the sleep runs the work that background threads posted
            // meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Views that are missing or are not TextViews are skipped.
        for (int id : new int[] {R.id.ids_link_fail_info, R.id.cam_version_info, R.id.ids_cam_size_info,
                R.id.ids_cam_fov_info, R.id.cam_file_num, R.id.ids_cam_remain_value, R.id.cam_record_time}) {
            View view = screen.findViewById(id);
            if (view instanceof TextView) {
                System.out.println(screen.getResources().getResourceEntryName(id) + ": " + ((TextView) view).getText());
            }
        }
        camera.stop();
    }

    // The window system's part: the preview's surface is created with the screen's size.
    private static void attachSurface(Activity screen) {
        // Only a SurfaceView gets the callbacks; otherwise nothing happens.
        View view = screen.findViewById(R.id.ids_video_view);
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                // Each callback the preview registered is told of creation, then of the view's
                // current size with format 0.
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
            }
        }
    }
}
