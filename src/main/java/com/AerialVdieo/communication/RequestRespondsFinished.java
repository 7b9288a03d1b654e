/*
 * Turns each camera answer to a known command into updates of the preview activity given at
 * construction. State setters record what the answer changes, and sendHandleCMD codes tell the
 * screen what to show. Only the session, record, photo and elapsed-time commands are handled, and
 * any other command is ignored. A session start is acted on only after the config has been fetched
 * on this same thread. A failure of any command yields one shared code.
 */
package com.AerialVdieo.communication;

import android.util.Log;

import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.config.ParseConfigThread;
import com.ObneNo.network.SocketClient;

/**
 * Acts on the camera's answers that SocketClient's responds thread hands on. It runs on that
 * thread, so UI work goes to the preview through sendHandleCMD.
 */
public class RequestRespondsFinished {
	private static final String TAG = RequestRespondsFinished.class.getSimpleName();
	// rval of an answer: taken, or refused for want of an SD card.
	private static final int TAKEN = 0;
	private static final int NO_SDCARD = -3;

	private VideoViewActivity localStreamActivity = null;

	public RequestRespondsFinished(VideoViewActivity activity) {
		localStreamActivity = activity;
	}

	/**
	 * The camera's answer to cmd: rval 0 when taken, below 0 when refused; param is the answer's
	 * text, such as the storage text "percent;record;photo;videos;photos;audio;list".
	 */
	public void onRespondsFinished(int cmd, int rval, String param) {
		Log.d(TAG, "responds cmd = " + cmd + " rval = " + rval + " param = " + param);
		switch (cmd) {
			case 258: // session start
				if (rval == TAKEN) {
					// Calling run directly fetches the config on this thread, so the fetch
					// finishes before the preview is updated and messaged.
					new ParseConfigThread(SocketClient.Client()).run();
					localStreamActivity.updateDvInfo(param);
					localStreamActivity.sendHandleCMD(327, -1, 0);
				}
				break;
			case 261: // record start; param "1" when the camera keeps the stream while it records
				if (rval == TAKEN) {
					localStreamActivity.setCurExecutstate(true);
					// equals on the literal gives false when the answer had no text, so a null
					// param means the stream is not kept.
					localStreamActivity.setDualStreamState("1".equals(param));
					localStreamActivity.sendHandleCMD(330, -1, 0);
				} else if (rval == NO_SDCARD) {
					localStreamActivity.sendHandleCMD(328, -1, 0);
				} else {
					localStreamActivity.sendHandleCMD(329, -1, 0);
				}
				break;
			case 262: // record stop
				if (rval == TAKEN) {
					localStreamActivity.setCurExecutstate(false);
					localStreamActivity.sendHandleCMD(331, -1, 0);
					localStreamActivity.updateDvInfo(param);
				}
				break;
			case 260: // photo
			case 268: // fast photo
				if (rval == TAKEN) {
					localStreamActivity.updateDvInfo(param);
				} else if (rval == NO_SDCARD) {
					localStreamActivity.sendHandleCMD(328, -1, 0);
				}
				break;
			case 284: // elapsed recording seconds
				if (rval == TAKEN) {
					// param must be plain digits, so "75" sets 75 seconds.
					localStreamActivity.setCurRecordTime(Long.parseLong(param));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * No answer to cmd within the read timeout, or one that could not be read.
	 */
	public void onRespondsFailed(int cmd) {
		Log.d(TAG, "no answer to cmd = " + cmd);
		localStreamActivity.sendHandleCMD(332, -1, 0);
	}
}
