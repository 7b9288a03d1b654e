package com.ObneNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.activities.VideoViewFullActivity;

import org.junit.Test;
import org.videolan.libvlc.LibVLC;
import org.videolan.vlc.util.VLCInstance;

public class PreviewTest extends AppTestBase {

    @Test
    public void sessionStartShowsTheCameraAndPlays() throws Exception {
        VideoViewActivity preview = openPreview();
        // openPreview has already waited for the session, so playback can be checked at once.
        assertTrue(VLCInstance.getLibVlcInstance().isPlaying());
        assertEquals("Ver 1.0.3", text(preview, R.id.cam_version_info));
        assertEquals("1080/30fps", text(preview, R.id.ids_cam_size_info));
        assertEquals("W", text(preview, R.id.ids_cam_fov_info));
        assertEquals("0", text(preview, R.id.cam_file_num));
        assertEquals("136", text(preview, R.id.ids_cam_remain_value));
        assertEquals("1080/30fps", text(preview, R.id.ids_fullscreen_cam_size_info));

        // Once the shared player is released, resuming leaves the stream stopped.
        controller(preview).pause();
        VideoViewActivity.mLibVLC = null;
        controller(preview).resume();
        assertFalse(VLCInstance.getLibVlcInstance().isPlaying());
    }

    @Test
    public void modeButtonsSwitchTheCameraAndTheButtons() throws Exception {
        VideoViewActivity preview = openPreview();
        click(preview, R.id.photo_mode_btn);
        waitFor("photo mode", camera::photoMode);
        assertEquals(R.drawable.state_btn_photo_push1, image(preview, R.id.photo_mode_btn));
        assertEquals(R.drawable.state_btn_video_nor1, image(preview, R.id.video_mode_btn));
        assertEquals(R.drawable.photo_btn, image(preview, R.id.execut_btn));
        assertEquals(R.drawable.bar_3, image(preview, R.id.ids_cam_size_line));
        assertEquals("16M", text(preview, R.id.ids_cam_size_info));

        click(preview, R.id.fast_photo_mode_btn);
        assertEquals("FASTPHOTO", preview.getCurDVMode());
        assertEquals(R.drawable.state_btn_fast_shot_push1, image(preview, R.id.fast_photo_mode_btn));
        assertEquals(R.drawable.state_btn_photo_nor1, image(preview, R.id.photo_mode_btn));

        click(preview, R.id.video_mode_btn);
        waitFor("video mode", () -> !camera.photoMode());
        assertEquals(R.drawable.state_btn_video_push1, image(preview, R.id.video_mode_btn));
        assertEquals(R.drawable.state_btn_fast_shot_nor1, image(preview, R.id.fast_photo_mode_btn));
        assertEquals(R.drawable.record_btn1, image(preview, R.id.execut_btn));
        assertEquals(R.drawable.bar_1, image(preview, R.id.ids_cam_size_line));
        assertEquals("1080/30fps", text(preview, R.id.ids_cam_size_info));
    }

    @Test
    public void zoomButtonsReachTheCamera() throws Exception {
        VideoViewActivity preview = openPreview();
        click(preview, R.id.zoom_in_btn);
        click(preview, R.id.zoom_in_btn);
        waitFor("zoom 3", () -> camera.zoom() == 3);
        click(preview, R.id.zoom_out_btn);
        waitFor("zoom 2", () -> camera.zoom() == 2);
    }

    @Test
    public void tapsOnTheVideoEnterAndLeaveFullScreen() throws Exception {
        VideoViewActivity preview = openPreview();
        View video = preview.findViewById(R.id.ids_video_view);
        ViewGroup whole = preview.findViewById(R.id.aee_view_land);
        View top = preview.findViewById(R.id.ids_fullscreen_cam_info);
        View bottom = preview.findViewById(R.id.ids_fullscreen_bottom_linelayout);
        assertEquals(View.INVISIBLE, top.getVisibility());

        // The first tap moves the video, top bar and bottom bar into the whole-screen layout and
        // hides the mode layout.
        click(preview, R.id.ids_video_view);
        assertSame(whole, video.getParent());
        assertSame(whole, top.getParent());
        assertSame(whole, bottom.getParent());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.ids_cam_mode_layout).getVisibility());

        // A second tap returns the video to its own layout and takes the bars out again.
        click(preview, R.id.ids_video_view);
        assertSame(preview.findViewById(R.id.ids_video_layout), video.getParent());
        assertFalse(top.getParent() == whole || bottom.getParent() == whole);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ids_cam_mode_layout).getVisibility());
    }

    @Test
    public void fullViewScreenOpens() throws Exception {
        VideoViewActivity preview = openPreview();
        preview.startFullViewActivity();
        // The full view is started for a result, so it is read from the for-result list.
        Intent next = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(VideoViewFullActivity.class.getName(), next.getComponent().getClassName());
        VideoViewFullActivity full = open(VideoViewFullActivity.class, next);
        assertTrue(full.findViewById(R.id.ids_fullscreen_video_view) instanceof SurfaceView);
    }

    @Test
    public void theDecodedVideoSizeResizesTheSurface() throws Exception {
        VideoViewActivity preview = openPreview();
        SurfaceView video = preview.findViewById(R.id.ids_video_view);
        SurfaceHolder holder = video.getHolder();
        // Calls each holder callback with the view's current size, as the window system would, so
        // the preview resizes it.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, video.getWidth(), video.getHeight());
        }
        idle();
        // Best fit of the stand-in's 16:9 video in the window.
        View window = preview.getWindow().getDecorView();
        int width = window.getWidth();
        int height = window.getHeight();
        double ratio = (double) LibVLC.VIDEO_WIDTH / LibVLC.VIDEO_HEIGHT;
        // Example with a 16:9 video: a 480×800 window is narrower than 16:9, so the surface keeps
        // width 480 and gets about 480/1.78, that is 270, as its height.
        boolean wide = (double) width / height >= ratio;
        ViewGroup.LayoutParams size = video.getLayoutParams();
        assertEquals(wide ? (int) (height * ratio) : width, size.width);
        assertEquals(wide ? height : (int) (width / ratio), size.height);
    }
}
