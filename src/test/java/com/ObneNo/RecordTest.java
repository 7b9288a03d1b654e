/*
 * Drives the preview screen's record, photo and burst buttons against the camera, then checks the
 * screen, the camera's own state and the VLC player. Each test opens the preview through the base
 * class, clicks, and then polls with waitFor, because the camera's answers are handled on other
 * threads. Assertions placed after a waitFor rely on that answer having already been handled. Some
 * tests first change the camera's state through camera.answer or restart it, so the app meets a
 * camera that is already recording, has no card, or has the resolution at which recording stops
 * the preview.
 */
package com.ObneNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.handler.RecTimerCountHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.util.VLCInstance;

public class RecordTest extends AppTestBase {

    /**
     * Polls until the latest toast carries the given string resource. Only the latest toast is
     * compared, so a later toast would hide an earlier match.
     */
    private static void waitForToast(VideoViewActivity preview, int text) throws InterruptedException {
        waitFor("the toast " + preview.getString(text),
                () -> preview.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordStartsCountsTheTimeAndStops() throws Exception {
        VideoViewActivity preview = openPreview();
        click(preview, R.id.execut_btn);
        // The recording icon appears only once the camera's record start answer has been handled,
        // so the asserts that follow can read the settled state.
        waitFor("the recording icon", () -> preview.findViewById(R.id.ids_recording_icon).getVisibility() == View.VISIBLE);
        assertTrue(preview.getCurExecutState());
        assertTrue(camera.recording());
        assertEquals(R.drawable.recording, image(preview, R.id.execut_btn));
        // The on-screen timer counts by itself from 00:00, so reaching 00:01 shows that the
        // counting handler is running.
        waitFor("one second", () -> text(preview, R.id.cam_record_time).equals("00:01"));

        click(preview, R.id.photo_mode_btn);
        // Switching to photo mode while recording is refused with a toast, and the mode stays
        // VIDEO.
        assertEquals(preview.getString(R.string.recording_is_aviliable), ShadowToast.getTextOfLatestToast());
        assertEquals("VIDEO", preview.getCurDVMode());

        // A full minute asks the camera for its time, and its answer resyncs the count.
        preview.setCurRecordTime(59);
        waitFor("a full minute", () -> text(preview, R.id.cam_record_time).equals("01:00"));
        // The camera has been recording for only a few seconds, so once its answer is applied the
        // count drops back under ten seconds.
        waitFor("the camera's time", () -> text(preview, R.id.cam_record_time).startsWith("00:0"));

        click(preview, R.id.execut_btn);
        // The stop's answer carries the card's storage counts, and one video gives a file count of
        // 1.
        waitFor("the new counts", () -> text(preview, R.id.cam_file_num).equals("1"));
        assertFalse(camera.recording());
        assertFalse(preview.getCurExecutState());
        assertEquals("00:00", text(preview, R.id.cam_record_time));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.ids_recording_icon).getVisibility());
        assertEquals(R.drawable.record_btn1, image(preview, R.id.execut_btn));
        // Stopping the recording brings the preview stream back.
        assertTrue(VLCInstance.getLibVlcInstance().isPlaying());
    }

    @Test
    public void withoutDualStreamRecordingStopsThePreview() throws Exception {
        // The camera's video resolution is set to the first, largest option before the preview
        // opens. With it, the record start answer says the preview stream does not go on while
        // recording.
        camera.answer("304 1920x1080P 060f 16:09");
        VideoViewActivity preview = openPreview();
        click(preview, R.id.execut_btn);
        waitForToast(preview, R.string.str_non_support_resolution);
        assertFalse(VLCInstance.getLibVlcInstance().isPlaying());
        assertFalse(preview.getDualStreamState());
        // Besides the toast, the warning overlay stays visible with the not-supported text in
        // place of the stopped stream.
        assertEquals(preview.getString(R.string.str_preview_not_surport), preview.mNetworkWarning.getText().toString());
        assertEquals(View.VISIBLE, preview.mNetworkWarning.getVisibility());
    }

    @Test
    public void photoAndFastPhotoShowTheNewCounts() throws Exception {
        VideoViewActivity preview = openPreview();
        click(preview, R.id.photo_mode_btn);
        click(preview, R.id.execut_btn);
        waitFor("one photo", () -> text(preview, R.id.cam_file_num).equals("1"));
        click(preview, R.id.fast_photo_mode_btn);
        click(preview, R.id.execut_btn);
        // A burst takes as many photos as photo_shot_mode says. At three shots, the count goes
        // from 1 to 4.
        waitFor("a burst of three", () -> text(preview, R.id.cam_file_num).equals("4"));
        assertEquals(4, camera.photos());
        // Gives 4092 photos left: the 16384 MB card loses 16 MB to four photos, and each photo
        // takes 4 MB.
        assertEquals("" + (16384 - 16) / 4, text(preview, R.id.ids_cam_remain_value));
    }

    @Test
    public void withoutACardRecordAndPhotoToastNoSdCard() throws Exception {
        camera.stop();
        // The camera is restarted without a card, so both record and photo are answered with the
        // no-card code.
        startCamera(false);
        VideoViewActivity preview = openPreview();
        click(preview, R.id.execut_btn);
        waitForToast(preview, R.string.ids_warning_no_sdcard);
        assertFalse(preview.getCurExecutState());

        click(preview, R.id.photo_mode_btn);
        // Clears the first toast, so the second waitForToast cannot pass on the toast that is
        // still latest.
        ShadowToast.reset();
        click(preview, R.id.execut_btn);
        waitForToast(preview, R.string.ids_warning_no_sdcard);
    }

    @Test
    public void aRecordStartTheCameraRefusesGoesThrough329() throws Exception {
        VideoViewActivity preview = openPreview();
        // The camera is already recording when the app sends its own record start, so the camera
        // refuses it.
        camera.answer("261"); // recording started on the camera itself
        click(preview, R.id.execut_btn);
        waitForToast(preview, R.string.str_send_command_failed_17);
        // After the refusal the app stops the recording, and that stop's storage answer gives the
        // one video.
        waitFor("the stop's counts", () -> text(preview, R.id.cam_file_num).equals("1"));
        assertFalse(camera.recording());
        assertFalse(preview.getCurExecutState());
    }

    @Test
    public void noAnswerOrAnUnreadableOneGoesThrough332Once() throws Exception {
        // The scripted camera answers nothing unless told to. Through nextCommand the test reads
        // each command line the app sends.
        try (ScriptedCamera silent = new ScriptedCamera()) {
            client.ControlSock();
            VideoViewActivity preview = open(VideoViewActivity.class, preview("wifi on"));
            assertEquals("258", silent.nextCommand());
            assertTrue(VLCInstance.getLibVlcInstance().isPlaying());
            // The unanswered session start ends in this toast, and the stream stops.
            waitForToast(preview, R.string.camera_data_exception);
            assertFalse(VLCInstance.getLibVlcInstance().isPlaying());
            assertEquals(preview.getString(R.string.camera_link_disconnect), preview.mNetworkWarning.getText().toString());
            int toasts = ShadowToast.shownToastCount();

            click(preview, R.id.zoom_in_btn);
            assertEquals("270", silent.nextCommand());
            silent.answer("270 what?");
            // The unreadable zoom answer still ends the wait for an answer.
            waitFor("the answer", () -> !client.getResReceiveStatus());
            idle();
            // The unreadable answer adds no toast, so the data-exception toast is shown only once.
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void recordTimeShowsMinutesAndSecondsThenHoursAndMinutes() {
        VideoViewActivity preview = open(VideoViewActivity.class, preview("wifi off"));
        // The handler writes into preview.mRecordTime, so the test gives it a TextView it can read
        // back.
        preview.mRecordTime = new TextView(preview);
        RecTimerCountHandler timer = new RecTimerCountHandler(preview);
        long[] seconds = {5, 65, 600, 3725, 36660};
        // Under an hour the time shows as minutes:seconds, so 65 s gives 01:05. From an hour up it
        // shows hours:minutes: 3725 s is 1 h 2 min 5 s, which gives 01:02, and 36660 s is 10 h 11
        // min, which gives 10:11.
        String[] shown = {"00:05", "01:05", "10:00", "01:02", "10:11"};
        for (int i = 0; i < seconds.length; i++) {
            // One tick of message 1 adds a second before the time is shown, so the count starts
            // one below the target.
            preview.setCurRecordTime(seconds[i] - 1);
            timer.handleMessage(Message.obtain(timer, 1));
            assertEquals(shown[i], preview.mRecordTime.getText().toString());
        }
    }
}
