/*
 * Drives the on-screen recording clock. Message 0 resets the elapsed count to 0, and each message
 * 1 adds one to the count of seconds and rewrites the activity's mRecordTime text. The text shows
 * mm:ss below one hour and hh:mm from one hour on. Each full minute also sends command 284 through
 * the activity.
 */
package com.ObneNo.handler;

import android.os.Handler;
import android.os.Message;

import com.ObneNo.activities.VideoViewActivity;

public class RecTimerCountHandler extends Handler{
	private long recTime = 0 ;
	private VideoViewActivity localStreamActivity ;
	
	private long hours ;
	private long minutes ; 
	private long seconds ;
	
	public RecTimerCountHandler(VideoViewActivity activity){
		localStreamActivity = activity ;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			recTime = 0 ;
		}

		if(msg.what == 1){

			// A nonzero record time held by the activity replaces the count once, and the
			// activity's value is then cleared to 0, so later ticks keep counting from it.
			if(localStreamActivity.getCurRecordTime() != 0){
				recTime = localStreamActivity.getCurRecordTime();
				localStreamActivity.setCurRecordTime(0);
			}
			recTime += 1 ;
			// Splits the count into parts, for example 3725 gives hours 1, minutes (3725 - 3600) /
			// 60 = 2 and seconds 5.
			hours = recTime / 3600 ;
			if(hours >= 99)// this time the hours is more than two digit. 
				 hours = 0 ;
			minutes = (recTime - hours * 3600) / 60 ;
			seconds = recTime - (hours * 3600 + minutes * 60) ;
			// notify the activity on every full minute
			if(seconds == 0){
				localStreamActivity.sendHandleCMD(284,-1,0);
			}
			
			// Each branch pads the parts with a leading zero below ten, for example a count of 7
			// gives "00:07" and 65 gives "01:05". A count that matches no branch leaves the text
			// unchanged.
			if(0 < seconds && seconds < 10 && hours ==0 && minutes ==0){
				String setString = "00:0"+seconds;
				localStreamActivity.mRecordTime.setText(setString);
			}else if(seconds >= 10 && hours ==0 && minutes ==0){
				String outString = "00:" + seconds;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >0 && minutes <10 && seconds >0 && seconds <10){
				String outString = "0"+minutes+":0"+seconds;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >0 && minutes <10 && seconds >= 10){
				String outString = "0"+minutes+":"+seconds;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >=10 && seconds >0 && seconds <10){
				String outString = minutes+":"+"0"+seconds;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >=10 && seconds >=10){
				String outString = minutes+":"+seconds;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >0 && minutes <10 && seconds ==0){
				String outString = "0"+minutes+":"+"00";
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours ==0 && minutes >=10 && seconds ==0){
				String outString = minutes+":"+"00";
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >0 && hours <10 && minutes >0 && minutes <10){
				String outString = "0"+hours+":"+"0"+minutes;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >0 && hours <10 && minutes >=10){
				String outString = "0"+hours+":"+minutes;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >=10 && minutes >0 && minutes <10){
				String outString = hours+":"+"0"+minutes;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >=10 && minutes >=10){
				String outString = hours+":"+minutes;
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >=10 && minutes ==0){
				String outString = hours+":"+"00";
				localStreamActivity.mRecordTime.setText(outString);
			}else if(hours >0 && hours <10 && minutes ==0){
				String outString = "0"+hours+":"+"00";
				localStreamActivity.mRecordTime.setText(outString);
			}
			
		}
	}
}
