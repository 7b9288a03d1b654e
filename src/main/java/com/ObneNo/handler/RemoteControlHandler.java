package com.ObneNo.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ObneNo.R;
import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.network.SocketClient;

import java.io.IOException;

/**
 * Runs camera commands on the handler's thread. what 7 refreshes the view for the current mode and
 * what 6 is ignored. Any other what runs the command id in arg1.
 */
public class RemoteControlHandler extends Handler {
	private String TAG = "RemoteControlHandler";
	private VideoViewActivity localStreamActivity;
	private String mode = null;
	private boolean mVLCState = false;
	private boolean mExceptionToastShown = false;


	// set surface view dual stream sign
	private static final int SURFACE_DUAL_STREAM = 1;

	public RemoteControlHandler(VideoViewActivity activity){
		localStreamActivity = activity ;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 7) {
			mode = localStreamActivity.getCurDVMode() ;
			
			// A null mode throws here. Any mode other than VIDEO or PHOTO falls through to the
			// fast mode refresh.
			if (mode.equals("VIDEO")) {
				localStreamActivity.VideoModeRefresh();
			} else if (mode.equals("PHOTO")) {
				localStreamActivity.PhotoModeRefresh();
			} else {
				localStreamActivity.FastModeRefresh();
			}

		} else if(msg.what != 6) {

			int curCMD = msg.arg1;
			int nextCMD = msg.arg2;
			Log.d(TAG, "handleMessage = " + msg.arg1);
			// sending command
			while (true) {	
				int result = 0;
				try {
					localStreamActivity.mSocketClient = SocketClient.Client();
					switch (curCMD) {
						case 327:// play vlc camera remote view.  
							mVLCState = localStreamActivity.getVLCstate();
							if (!mVLCState) {
								// Get The DV current state information.
								localStreamActivity.updateParamShow();
								localStreamActivity.setVLCstate(true);
								// step 1: chip off Remote Control mode.
								localStreamActivity.mSocketClient.sendCommand(271, null);
								// Waits one second after command 271 before playing the stream.
								// This blocks the handler's thread for that time.
								Thread.sleep(1000);
								// Step two. play VLC Dual stream mode
								localStreamActivity.playMRL();
								// Shut off the preview progress bar.
								localStreamActivity.mViewProgress.setVisibility(View.GONE); 
								// skip the responds thread
								result = -1 ;
							}
							mExceptionToastShown = false;
							break;
						case 328:
							Toast.makeText(localStreamActivity, R.string.ids_warning_no_sdcard, Toast.LENGTH_LONG).show();// "there is no sd card!!!"
							result = -1 ;
							break;
						case 329:
							// 329 is sent as 262, so the responds thread is started for 262. The
							// failure toast is shown whatever the send returns.
							curCMD = 262;
							result = localStreamActivity.mSocketClient.sendCommand(curCMD,null);
							Toast.makeText(localStreamActivity, R.string.str_send_command_failed_17, Toast.LENGTH_LONG).show();// send command failed!
							mExceptionToastShown = false;
							break;
						case 330:
							if (!localStreamActivity.getDualStreamState()) {
								// Step three: Stop play One stream mode.
								localStreamActivity.stopVLC(SURFACE_DUAL_STREAM);
								Toast.makeText(localStreamActivity, R.string.str_non_support_resolution, Toast.LENGTH_LONG).show();// "Unsupported resolution"
							}
							localStreamActivity.sendMessageForTimeCount();
							// Local camera true mode of operation.
							localStreamActivity.ViewExecutRefresh();
							result = -1 ;
							mExceptionToastShown = false;
							break;
						case 331:
							localStreamActivity.playVLC();
							// stop timer Counter recording time.
							localStreamActivity.stopRecTimeCount();
							localStreamActivity.aeeExecutstopRefresh();
							mExceptionToastShown = false;
							break;
						case 332:
							localStreamActivity.stopVLC(2);
							localStreamActivity.refreshWifiSignalStrength();
							// mExceptionToastShown lets the data exception toast show only once, until
							// another command clears the flag.
							if(!mExceptionToastShown){
								// show some explain information
								Toast.makeText(localStreamActivity, R.string.camera_data_exception, Toast.LENGTH_LONG).show();// "the data is something wrong !!!"
								mExceptionToastShown = true;
							}
							break;
						default:
							result = localStreamActivity.mSocketClient.sendCommand(curCMD,null);
							Log.d(TAG, "MSG_SEND_COMMAND val = " + result + " msgId = " + nextCMD);
							break;
					}
					// -1 means the command was handled locally and no reply is awaited. Any other
					// value starts the responds thread for curCMD, including the 0 left by cases
					// 331 and 332.
					if(result == -1)
					{
						break ;
					}else
					{
						Log.d(TAG,"---- start responds thread ----");
						localStreamActivity.mSocketClient.startRespondsThread(curCMD);
						break ;
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
