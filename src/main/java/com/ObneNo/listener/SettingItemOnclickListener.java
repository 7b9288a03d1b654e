/*
 * Handles clicks on the setting-item screen and sends the chosen option to the device through the
 * shared SocketClient. The back control waits 100 ms and then asks the activity to save. A tap on
 * one of the ten option rows selects that row in the activity, sends the activity's current setup
 * command with the matching option value, shows the progress view and sets the client's busy flag.
 * A background thread then polls that flag and posts message 0 to the activity's progress handler
 * once it clears. Clicks that arrive while the busy flag is set are ignored.
 */
package com.ObneNo.listener;

import android.util.Log;
import android.view.View;

import com.ObneNo.R;
import com.ObneNo.activities.SettingItemActivity;
import com.ObneNo.config.ConfigKeyValue;
import com.ObneNo.network.SocketClient;

import java.io.IOException;

public class SettingItemOnclickListener implements View.OnClickListener {
    private final static String TAG = SettingItemOnclickListener.class.getSimpleName();
    private SettingItemActivity localActivity = null;
    private final int mBackSetting = R.id.ids_back_setting;

    /**
     * Row ids in screen order: a row's position here is the index passed to switchToNewParam and
     * used to pick option[i], so tapping ids_item_setup_layout_3 gives i = 2.
     */
    private int[] layoutIds = {R.id.ids_item_setup_layout_1,
            R.id.ids_item_setup_layout_2, R.id.ids_item_setup_layout_3,
            R.id.ids_item_setup_layout_4, R.id.ids_item_setup_layout_5,
            R.id.ids_item_setup_layout_6, R.id.ids_item_setup_layout_7,
            R.id.ids_item_setup_layout_8, R.id.ids_item_setup_layout_9,
            R.id.ids_item_setup_layout_10};

    private SocketClient mSocketClient = null;
    private ConfigKeyValue mSetupParam = null;

    public SettingItemOnclickListener(SettingItemActivity settingItemActivity) {
        super();
        localActivity = settingItemActivity;
    }

    @Override
    public void onClick(View v) {
        // The client is looked up again on every click rather than kept from construction.
        mSocketClient = SocketClient.Client();

        if (!mSocketClient.getCurrBusyFlag()) {
            switch (v.getId()) {
                case R.id.ids_back_setting:

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                    localActivity.saveData();

                    break;

                default:
                    // Linear match of the clicked id against the row ids; an id not in the array
                    // leaves the loop with no effect.
                    for (int i = 0; i < layoutIds.length; i++) {
                        if (v.getId() == layoutIds[i]) {
                            localActivity.switchToNewParam(i);
                            // Read only after switchToNewParam(i), so the option value comes from
                            // the parameter as it stands after the switch.
                            mSetupParam = localActivity.getCurrSetupParam();

                            try {
                                mSocketClient.sendCommand(
                                        localActivity.getCurrSetupCommand(),
                                        mSetupParam.option[i]);

                                localActivity.mProgress
                                        .setVisibility(View.VISIBLE);

                                // The flag is set only after sendCommand returns, so an
                                // IOException skips both the progress view and the busy state.
                                mSocketClient.setCurrBusyFlag(true);

                                // Poll until the client is no longer busy, then notify the progress handler
                                new Thread() {
                                    @Override
                                    public void run() {

                                        // Runs until some other code clears the busy flag; while
                                        // the flag stays set, the thread keeps polling.
                                        while (true) {

                                            Log.d(TAG,
                                                    "---- busying , pls waiting ---- ");

                                            if (!mSocketClient
                                                    .getCurrBusyFlag()) {

                                                Log.d(TAG, "---- not busy ----");

                                                localActivity.mProgressHandler
                                                        .sendEmptyMessage(0);

                                                interrupted();
                                                return;
                                            }
                                            try {
                                                // Polls every 500 ms; an InterruptedException is
                                                // only printed and the loop continues.
                                                sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }

}
