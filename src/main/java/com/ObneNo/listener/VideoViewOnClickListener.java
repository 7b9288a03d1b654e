/*
 * Handles clicks on the live-view screen and turns them into numbered device commands through the
 * activity's sendHandleCMD. Each click first reads the current mode and execute state from the
 * activity. A tap on the video surface toggles full screen. While execution is active, every other
 * control except the execute button only shows a toast. Otherwise the click is dropped while the
 * socket client reports a receive in progress. The remaining clicks switch among VIDEO, PHOTO and
 * FASTPHOTO, zoom, open settings, or run the execute command that fits the mode and state.
 */
package com.ObneNo.listener;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ObneNo.R;
import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.network.SocketClient;

public class VideoViewOnClickListener implements View.OnClickListener {
    private String TAG = VideoViewOnClickListener.class.getSimpleName();

    /**
     * Both are overwritten from the activity on every click, so they only carry the values read
     * for the current click.
     */
    private boolean state = false;
    /**
     * Full-screen state is tracked only in this listener and flips on each tap of the video
     * surface.
     */
    private boolean isfullscreen = false;
    private String mode = "video";

    private final int mExecutBtn = R.id.execut_btn;
    private final int mSetupBtn = R.id.setup_btn;
    private final int mPlayBackBtn = R.id.playback_btn;
    private final int mVideoModeBtn = R.id.video_mode_btn;
    private final int mPhotoModeBtn = R.id.photo_mode_btn;
    private final int mFastModeBtn = R.id.fast_photo_mode_btn;
    private final int mScreenClick = R.id.ids_video_view;
    private final int mZoomTeleBtn = R.id.zoom_in_btn;
    private final int mZoomWideBtn = R.id.zoom_out_btn;

    private VideoViewActivity localStreamActivity;

    public VideoViewOnClickListener(VideoViewActivity streamActivity) {
        super();
        localStreamActivity = streamActivity;
    }

    @Override
    public void onClick(View v) {

        Log.d(TAG, "onClick v = " + v);
        // Stores the shared client on the activity so that later calls made through the activity
        // use the same instance.
        localStreamActivity.mSocketClient = SocketClient.Client();

        mode = localStreamActivity.getCurDVMode();
        state = localStreamActivity.getCurExecutState();

        Log.d(TAG, "dv mode = " + mode + "  state = " + state);

        if (v.getId() == R.id.ids_video_view) {
            Log.d(TAG, "---- enter full screen ---- ");

            if (isfullscreen == false) {
                localStreamActivity.setFullScreen(true);
                isfullscreen = true;
            } else {
                localStreamActivity.setFullScreen(false);
                isfullscreen = false;
            }

        } else if (localStreamActivity.getCurExecutState() == true
                && v.getId() != R.id.execut_btn) {

            Log.d(TAG, "current status is recording ... ");
            Toast toast = Toast.makeText(localStreamActivity,
                    R.string.recording_is_aviliable, Toast.LENGTH_LONG);
            toast.show();

        } else {
            // A response still being received drops the click with only a log entry.
            if (localStreamActivity.mSocketClient.getResReceiveStatus()) {

                Log.d(TAG, "current status is receving ... ");
            } else {

                switch (v.getId()) {

                    case R.id.zoom_out_btn:

                        localStreamActivity.sendHandleCMD(269,
                                -1, 0L);

                        break;
                    case R.id.video_mode_btn:

                        // Exact match, so command 267 is sent only when leaving PHOTO or
                        // FASTPHOTO.
                        if (!mode.equals("VIDEO")) {
                            localStreamActivity.sendHandleCMD(267,
                                    -1, 0L);

                            mode = "VIDEO";

                            localStreamActivity.setCurDVMode(mode);
                            localStreamActivity.VideoModeRefresh();
                        }

                        break;
                    case R.id.photo_mode_btn:

                        // From VIDEO, command 265 is sent before the local mode changes. From
                        // FASTPHOTO, only the local mode and UI change. "FASTPHOTO" does not
                        // contain "VIDEO", so it reaches the else branch. In PHOTO nothing
                        // happens.
                        if (mode.contains("VIDEO")) {
                            localStreamActivity.sendHandleCMD(265,
                                    -1, 0L);

                            mode = "PHOTO";

                            localStreamActivity.setCurDVMode(mode);
                            localStreamActivity.PhotoModeRefresh();
                        } else if (mode.contains("FASTPHOTO")) {
                            mode = "PHOTO";
                            localStreamActivity.setCurDVMode(mode);
                            localStreamActivity.PhotoModeRefresh();
                        }

                        break;

                    case R.id.fast_photo_mode_btn:

                        // From VIDEO the same command 265 is sent. Because "FASTPHOTO" contains
                        // "PHOTO", a tap while already in FASTPHOTO takes the else branch and
                        // re-sets FASTPHOTO and refreshes.
                        if (mode.contains("VIDEO")) {

                            localStreamActivity.sendHandleCMD(265,
                                    -1, 0L);

                            mode = "FASTPHOTO";
                            localStreamActivity.setCurDVMode(mode);

                            localStreamActivity.FastModeRefresh();
                        } else if (mode.contains("PHOTO")) {
                            mode = "FASTPHOTO";
                            localStreamActivity.setCurDVMode(mode);
                            localStreamActivity.FastModeRefresh();
                        }

                        break;
                    case R.id.zoom_in_btn:

                        localStreamActivity.sendHandleCMD(270,
                                -1, 0L);

                        break;

                    case R.id.setup_btn:

                        // The settings screen opens only if getConfigResult is already true after
                        // a 500 ms wait on the calling thread. Otherwise the click does nothing
                        // further.
                        localStreamActivity.mSocketClient.startConfigThread();

                        try {
                            Thread.sleep(500);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (localStreamActivity.mSocketClient
                                .getConfigResult()) {

                            Log.d(TAG, " start setting activity ---- ");
                            localStreamActivity.startSettingActivity();
                        }

                        break;

                    case R.id.execut_btn:

                        // VIDEO picks 262 (with 282) when state is true and 261 when it is false.
                        // PHOTO sends 260. Any other mode, such as FASTPHOTO, sends 268.
                        if (mode.equals("VIDEO")) {
                            if (state) {

                                localStreamActivity.sendHandleCMD(262,
                                        282, 0L);

                            } else {

                                localStreamActivity.sendHandleCMD(261,
                                        -1, 0L);
                            }
                        } else if (mode.equals("PHOTO")) {
                            localStreamActivity.sendHandleCMD(260,
                                    282, 0L);

                        } else {
                            localStreamActivity.sendHandleCMD(268,
                                    282, 0L);
                        }

                        break;
                }
            }
        }

    }

}
