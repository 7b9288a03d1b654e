/*
 * Start screen. If LibVLC reports an incompatible CPU, it only logs the error and sets no layout.
 * Otherwise it shows the start page, loads the key_support_living_view preference into the static
 * mFlag (default true) and sends message 1 to StartHandler after one second. Its public methods
 * check whether Wi-Fi is enabled, open the control socket of the shared SocketClient, and move on
 * to VideoViewActivity with a wifi extra, finishing this screen.
 */
package com.ObneNo.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ObneNo.R;
import com.ObneNo.handler.StartHandler;
import com.ObneNo.network.SocketClient;

import java.io.IOException;

import org.videolan.libvlc.LibVlcUtil;

public class StartPageActivity extends Activity{
	private static final String TAG = StartPageActivity.class.getSimpleName();
	/**
	 * Static, so its value is shared by every instance and can be read from other classes without
	 * a reference to this activity.
	 */
	public static boolean mFlag = true;
	private boolean mWiFiState = false;
	private final Handler mhandler = new StartHandler(this);
	private SocketClient mSocketClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "---- onCreate ----");
		if (!LibVlcUtil.hasCompatibleCPU(this)) {
			Log.e(TAG, LibVlcUtil.getErrorMsg());
		}else{
			setContentView(R.layout.activity_start_page);
			SharedPreferences localSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			if (localSharedPreferences != null) {
				mFlag = localSharedPreferences.getBoolean("key_support_living_view", true);
			}
			if (mhandler != null) {
				mhandler.sendEmptyMessageDelayed(1, 1000L);
			}
		}
		
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		Log.d(TAG, "---- onDestroy ---- ");
		System.gc();
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		Log.d(TAG, "---- onResume ---- ");
	}

	public void StartPreviewActivity(String wifiState){
		Intent localIntent = new Intent();
		Bundle state = new Bundle();
		state.putSerializable("wifi", wifiState);
		localIntent.setClass(getApplicationContext(), VideoViewActivity.class);
		localIntent.putExtras(state);
		startActivity(localIntent);
		finish();
	}
	
	public void setWiFiState(boolean state){
		mWiFiState = state;
	}
	
	/**
	 * Returns true if the socket was already connected or ControlSock succeeds. On IOException it
	 * detaches the client, drops the reference and returns false.
	 */
	public boolean connectingSocket(){
		boolean connect = true;
		try{
			 mSocketClient = SocketClient.Client();
			 if(!(mSocketClient.getConnectState())){
				 mSocketClient.ControlSock();
			 }
		}catch (IOException e){
			if(mSocketClient == null){	
			}
			connect = false;
			mSocketClient.detachConnect();
			mSocketClient = null;
		}
		return connect;
	}
	
	public boolean checkWifiState(){
		WifiManager  wManager = (WifiManager)this.getSystemService(WIFI_SERVICE);
		boolean wifiEnabled;
		if(wManager.isWifiEnabled()){
			Log.d(TAG, " ---- wifi is on ---- ");
			wifiEnabled = true;
		}
		else{
			Log.d(TAG, "---- wifi is off ----");
			wifiEnabled = false;
		}
		return wifiEnabled;
	}
}
