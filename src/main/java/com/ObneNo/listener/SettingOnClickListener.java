/*
 * Routes clicks on the main settings screen to SettingActivity. The return icon waits 100 ms and
 * then saves the settings. The format-card row asks whether to format the card. Each of the seven
 * option rows opens the item settings screen, passing that row's position in the id array.
 */
package com.ObneNo.listener;

import android.util.Log;
import android.view.View;

import com.ObneNo.R;
import com.ObneNo.activities.SettingActivity;

public class SettingOnClickListener implements View.OnClickListener {
    private final static String TAG = SettingOnClickListener.class.getSimpleName();

    private SettingActivity localSettingActivity = null;
    private final int mReturnBtn = R.id.ids_return_icon;
    private final int mFormatCard = R.id.ids_format_card_layout;

    /**
     * Array order sets the index given to startSettingItemActivity, so the photo size row opens
     * item 3. The int view id is widened to long for the comparison.
     */
    private long[] ids = {R.id.ids_video_size_layout, R.id.ids_video_fov_layout,
            R.id.ids_video_quality_layout, R.id.ids_photo_size_layout,
            R.id.ids_photo_fast_layout, R.id.ids_system_type_layout,
            R.id.ids_loop_back_layout};

    public SettingOnClickListener(SettingActivity settingActivity) {
        super();
        localSettingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ids_return_icon:

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                localSettingActivity.saveSettingData();

                break;

            case R.id.ids_format_card_layout:

                localSettingActivity.askFormatCard();

                break;

            default:
                Log.d(TAG, "---- setting onClick ----");
                // An id matching none of the rows produces only the log line.
                for (int i = 0; i < ids.length; i++) {
                    if (v.getId() == ids[i]) {

                        localSettingActivity.startSettingItemActivity(i);
                    }
                }
                break;
        }

    }

}
