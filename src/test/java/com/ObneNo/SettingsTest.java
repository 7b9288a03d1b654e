/*
 * Walks the settings screens against the camera: the list of current values, the option screen for
 * one setting, picking an option, formatting the card, and coming back to the preview. Robolectric
 * records the activities that are started without running them, so the helpers open each one from
 * its recorded intent. When a screen is closed, its result is handed back by hand through
 * receiveResult. The screen chain is preview, then SettingActivity, then SettingItemActivity, and
 * each result travels back down it. The preview field is kept so the last test can return to it.
 */
package com.ObneNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ObneNo.activities.SettingActivity;
import com.ObneNo.activities.SettingItemActivity;
import com.ObneNo.activities.VideoViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.util.VLCInstance;

public class SettingsTest extends AppTestBase {
    /**
     * Set by openSettings. Used when settings hands its result back to the preview.
     */
    private VideoViewActivity preview;

    /** The setup button fetches the config and opens the settings list. */
    private SettingActivity openSettings() throws Exception {
        preview = openPreview();
        click(preview, R.id.setup_btn);
        // Also checks that the setup button targets SettingActivity before that activity is built
        // from the intent.
        ShadowActivity.IntentForResult next = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), next.intent.getComponent().getClassName());
        return open(SettingActivity.class, next.intent);
    }

    /** A tap on the row opens the row's options. */
    private SettingItemActivity openItem(SettingActivity settings, int row, String key) throws Exception {
        click(settings, row);
        Intent next = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The "item" extra holds the config key whose options the item screen lists.
        assertEquals(key, next.getStringExtra("item"));
        return open(SettingItemActivity.class, next);
    }

    /** Picks option row n (from 0), waits until the camera has taken it, and goes back. */
    private void pick(SettingActivity settings, SettingItemActivity item, int n) throws Exception {
        // Only the first three option rows can be picked here, so n above 2 throws
        // ArrayIndexOutOfBoundsException.
        int[] rows = {R.id.ids_item_setup_layout_1, R.id.ids_item_setup_layout_2, R.id.ids_item_setup_layout_3};
        item.findViewById(rows[n]).performClick();
        // The progress view appears as soon as the choice is sent. It goes GONE once the camera's
        // answer is handled, which is what the wait below polls for.
        assertEquals(View.VISIBLE, item.mProgress.getVisibility());
        waitFor("the camera to take it", () -> item.mProgress.getVisibility() == View.GONE);
        click(item, R.id.ids_back_setting);
        assertTrue(item.isFinishing());
        // Passes the item screen's result code and intent to settings, which is how the settings
        // list learns to refresh its rows.
        shadowOf(settings).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
    }

    @Test
    public void settingsListShowsTheSevenValues() throws Exception {
        SettingActivity settings = openSettings();
        // Raw config values are shown under display names: video_fov_wid appears as "Wide",
        // photo_shot_03 as "3 shots", and setup_system_type_nts as "NTSC".
        assertEquals("1920x1080P 030f 16:09", text(settings, R.id.video_size_item));
        assertEquals("Wide", text(settings, R.id.video_fov_item));
        assertEquals("Fine", text(settings, R.id.video_quality_item));
        assertEquals("16.0M (4608x3456 4:3)", text(settings, R.id.photo_size_item));
        assertEquals("3 shots", text(settings, R.id.fast_shot_item));
        assertEquals("NTSC", text(settings, R.id.system_type_item));
        assertEquals("Loop recording off", text(settings, R.id.loop_back_item));

        SettingItemActivity quality = openItem(settings, R.id.ids_video_quality_layout, "video_quality");
        assertEquals("Fine", text(quality, R.id.ids_param_item_1));
        assertEquals("Super fine", text(quality, R.id.ids_param_item_2));
    }

    @Test
    public void aPickedOptionReachesTheCameraAndShowsInItsRow() throws Exception {
        SettingActivity settings = openSettings();
        // The field of view has four options, so rows 1 to 4 are filled and row 5 is hidden. The
        // tick marks the current value, Wide, on row 1.
        SettingItemActivity item = openItem(settings, R.id.ids_video_fov_layout, "video_fov");
        assertEquals(item.getString(R.string.str_setting_video_fov), text(item, R.id.ids_setting_item_title));
        assertEquals("Wide", text(item, R.id.ids_param_item_1));
        assertEquals("Zoom", text(item, R.id.ids_param_item_4));
        assertEquals(View.VISIBLE, item.findViewById(R.id.ids_select_icon_1).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ids_select_icon_2).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ids_item_setup_layout_5).getVisibility());

        // Row index 2 is the third option, Narrow. The new value must land in the camera and in
        // the client's cached config, and the settings row must show it.
        pick(settings, item, 2);
        assertEquals("video_fov_nar", camera.value("video_fov"));
        assertEquals("video_fov_nar", client.getConfigValue("video_fov").stateVal);
        assertEquals("Narrow", text(settings, R.id.video_fov_item));

        SettingItemActivity again = openItem(settings, R.id.ids_video_fov_layout, "video_fov");
        // When the screen is reopened, the tick follows the new current value to row 3.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ids_select_icon_3).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ids_select_icon_1).getVisibility());
    }

    @Test
    public void aNewSystemTypeRereadsEveryRow() throws Exception {
        SettingActivity settings = openSettings();
        camera.answer("312 setup_loop_back_on_"); // changed on the camera itself
        // Row 0 of the system type options is PAL.
        pick(settings, openItem(settings, R.id.ids_system_type_layout, "setup_system_type"), 0);
        assertEquals("setup_system_type_pal", camera.value("setup_system_type"));
        assertEquals("PAL", text(settings, R.id.system_type_item));
        // Loop recording was never picked in the app. It shows "on" only because changing the
        // system type makes the list reread every value from the camera.
        assertEquals("Loop recording on", text(settings, R.id.loop_back_item));
    }

    @Test
    public void formatCardOnYesOnly() throws Exception {
        camera.answer("265");
        // Switches the camera to photo mode and takes one photo, so there is something on the card
        // to format away.
        camera.answer("260");
        SettingActivity settings = openSettings();
        click(settings, R.id.ids_format_card_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Gives any command the "No" button might have sent time to reach the camera before the
        // photo count is checked.
        Thread.sleep(300);
        assertEquals(1, camera.photos());

        click(settings, R.id.ids_format_card_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The success toast is already there after idle, while the camera's reset is only awaited
        // on the next line.
        assertEquals(settings.getString(R.string.dialog_msg_format_card_success), ShadowToast.getTextOfLatestToast());
        waitFor("the format", () -> camera.photos() == 0);

        // With the camera link lost, nothing is formatted and the toast says so.
        client.detachConnect();
        click(settings, R.id.ids_format_card_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After detachConnect the format command cannot be sent, so the failure toast appears
        // instead of the success one.
        assertEquals(settings.getString(R.string.str_send_command_failed_17), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromSettingsPlaysAgainWithTheNewValues() throws Exception {
        // These change the camera's settings behind the app's back, so the preview can show them
        // only if it rereads the config when it comes back from settings.
        camera.answer("304 1280x0720P 060f 16:09");
        camera.answer("305 video_fov_nar");
        camera.answer("301 5.0M (2592x1944 4:3)");
        SettingActivity settings = openSettings();
        // Pauses and stops the preview, as happens when the settings screen covers it, so the
        // player is no longer playing.
        controller(preview).pause().stop();
        assertTrue(!VLCInstance.getLibVlcInstance().isPlaying());

        click(settings, R.id.ids_return_icon);
        assertTrue(settings.isFinishing());
        shadowOf(preview).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Restarts and resumes the preview after it has received the settings result. This runs
        // the path that starts playback again.
        controller(preview).restart().resume();
        idle();
        assertTrue(VLCInstance.getLibVlcInstance().isPlaying());
        // 1280x0720P 060f is shown as "720/60fps", and video_fov_nar as "N".
        assertEquals("720/60fps", text(preview, R.id.ids_cam_size_info));
        assertEquals("N", text(preview, R.id.ids_cam_fov_info));
        click(preview, R.id.photo_mode_btn);
        // In photo mode the size label switches to the photo size, where "5.0M (2592x1944 4:3)"
        // becomes "5M".
        assertEquals("5M", text(preview, R.id.ids_cam_size_info));
    }
}
