/*
 * Keeps a reference to the video view activity passed in at construction, alongside three constant
 * mode names: video, photo and fast photo.
 */
package com.ObneNo.activities.gui;

import com.ObneNo.activities.VideoViewActivity;

public class ViewStateRefresh {

	private VideoViewActivity mViewActivity = null;
	private static final String VIDEO_MODE = "video";
	private static final String PHOTO_MODE = "photo";
	private static final String FAST_PHOTO = "fast_photo";

	public ViewStateRefresh(VideoViewActivity localActivity)
	{
		mViewActivity = localActivity; 
	}
	
	public void switchTo(int mode, int state)
	{
	}
}
