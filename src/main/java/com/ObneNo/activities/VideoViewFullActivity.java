/*
 * Full-screen view screen: onCreate inflates activity_fullscreen_view and then calls initView, so
 * everything shown comes from that layout.
 */
package com.ObneNo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ObneNo.R;

public class VideoViewFullActivity extends Activity{
	private final static String TAG = VideoViewFullActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState){	
	    super.onCreate(savedInstanceState);
	    Log.d(TAG, "---- onCreate ----");
	 
	    Intent intent = getIntent();
	    intent.getExtras();
	    setContentView(R.layout.activity_fullscreen_view);
	    initView();
	}
	
	
	private void initView(){
		
	}
}
