/*
 * Shows the device's current settings as rows and lets the user open a chooser for one setting.
 * readConfig pulls each value from the shared SocketClient and fills the row TextViews, turning
 * known state codes into localized text through mSettingParamString. startSettingItemActivity
 * opens SettingItemActivity for one key, and onActivityResult writes the chosen value back into
 * that key's row. A back press returns VideoSize, VideoFov and PhotoSize to the caller and closes
 * the screen. One SettingOnClickListener instance receives every row click, and askFormatCard
 * sends a format command after the user confirms.
 */
package com.ObneNo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ObneNo.R;
import com.ObneNo.config.ConfigKeyValue;
import com.ObneNo.listener.SettingOnClickListener;
import com.ObneNo.network.SocketClient;

import java.io.IOException;
import java.util.HashMap;

public class SettingActivity extends Activity {
	private static final String TAG = SettingActivity.class.getSimpleName();
	private ImageView mVideoSizeSetup =null;
	private ImageView mVideoFovSetup = null;
	private ImageView mVideoQualitySetup = null;
	private ImageView mPhotoSizeSetup = null;
	private ImageView mPhotoFastSetup = null;
	private ImageView mParamLanguageSetup = null;
	private ImageView mParamSystemTypeSetup = null;
	private ImageView mParamKeytoneSetup = null;
	private ImageView mReturnIcon = null;
	private TextView mVideoSize;
	private TextView mVideoFov;
	private TextView mVideoQuality;
	private TextView mPhotoSize;
	private TextView mPhotoFast;
	private TextView mParamLanguage;
	private TextView mParamSystemType;
	private TextView mParamKeytone;
	/**
	 * Holds the raw video_fov state code, for example video_fov_wid, not its label;
	 * saveSettingData returns this as VideoFov.
	 */
	private String strVideoFov = null;
	/**
	 * Maps raw state codes from the device to localized labels. Codes with no entry, such as
	 * resolution values, are displayed as received.
	 */
	private HashMap<String, String> mSettingParamString = null;
	/**
	 * The same instance receives clicks from the return icon and from all eight row layouts wired
	 * in init.
	 */
	private View.OnClickListener mOnClickListener = new SettingOnClickListener(this);
	private SocketClient mSocketClient = null;
	private ConfigKeyValue data = null;
	/**
	 * Setting keys, index-aligned with arrayOfItem: the value of arrayOfConfig[i] is shown in the
	 * TextView arrayOfItem[i], and startSettingItemActivity uses the same index to pick the key.
	 */
	private String[] arrayOfConfig = {"video_resolution","video_fov","video_quality"
            				,"photo_size","photo_shot_mode","setup_system_type","setup_loop_back"};
	private int[] arrayOfItem = {R.id.video_size_item,R.id.video_fov_item,R.id.video_quality_item,
			R.id.photo_size_item, R.id.fast_shot_item,R.id.system_type_item,R.id.loop_back_item,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "----> onCreate ----"); 
		setContentView(R.layout.activity_setting);
		init();
		// initDefault has to run before readConfig, because readConfig looks every value up in
		// mSettingParamString.
		initDefault();
		readConfig();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Log.d(TAG, "----> onResume ----"); 
	}
	
	private void initDefault(){
		if(mSettingParamString == null){
			mSettingParamString = new HashMap<String, String>();
			mSettingParamString.put("video_quality_fin", getResources().getString(R.string.str_set_video_quality_fin));
			mSettingParamString.put("video_quality_sfi", getResources().getString(R.string.str_set_video_quality_sfi));
			mSettingParamString.put("video_fov_wid", getResources().getString(R.string.str_set_video_fov_wid));
			mSettingParamString.put("video_fov_med", getResources().getString(R.string.str_set_video_fov_med));
			mSettingParamString.put("video_fov_nar", getResources().getString(R.string.str_set_video_fov_nar));
			mSettingParamString.put("video_fov_zom", getResources().getString(R.string.str_set_video_fov_zom));
			mSettingParamString.put("photo_shot_03", getResources().getString(R.string.str_set_photo_shot_mode_03));
			mSettingParamString.put("photo_shot_06", getResources().getString(R.string.str_set_photo_shot_mode_06));
			mSettingParamString.put("photo_shot_10", getResources().getString(R.string.str_set_photo_shot_mode_10));
			mSettingParamString.put("setup_system_type_pal", getResources().getString(R.string.str_set_setup_system_type_pal));
			mSettingParamString.put("setup_system_type_nts", getResources().getString(R.string.str_set_setup_system_type_nts));
			mSettingParamString.put("setup_loop_back_on_", getResources().getString(R.string.str_set_setup_loop_back_on_));
			mSettingParamString.put("setup_loop_back_off", getResources().getString(R.string.str_set_setup_loop_back_off));
		}
	}
	
	private void init(){
		mReturnIcon = (ImageView) findViewById(R.id.ids_return_icon);
		mReturnIcon.setOnClickListener(mOnClickListener);

		LinearLayout mVideoSizeLayout = (LinearLayout) findViewById(R.id.ids_video_size_layout);
		mVideoSizeLayout.setOnClickListener(mOnClickListener);
		
		LinearLayout mVideoFovLayout = (LinearLayout) findViewById(R.id.ids_video_fov_layout);
		mVideoFovLayout.setOnClickListener(mOnClickListener);
		
		LinearLayout mVideoQualityLayout = (LinearLayout) findViewById(R.id.ids_video_quality_layout);
		mVideoQualityLayout.setOnClickListener(mOnClickListener);
		
		LinearLayout mPhotoSizeLayout = (LinearLayout) findViewById(R.id.ids_photo_size_layout);
		mPhotoSizeLayout.setOnClickListener(mOnClickListener);
		
		LinearLayout mPhotoFastLayout = (LinearLayout) findViewById(R.id.ids_photo_fast_layout);
		mPhotoFastLayout.setOnClickListener(mOnClickListener);
		
		LinearLayout mSystemTypeLayout = (LinearLayout) findViewById(R.id.ids_system_type_layout);
		mSystemTypeLayout.setOnClickListener(mOnClickListener);

        LinearLayout mLoopBackLayout = (LinearLayout) findViewById(R.id.ids_loop_back_layout);
        mLoopBackLayout.setOnClickListener(mOnClickListener);

        LinearLayout mFormatCardLayout = (LinearLayout) findViewById(R.id.ids_format_card_layout);
        mFormatCardLayout.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Loops over the seven keys and fetches each ConfigKeyValue from the singleton client. The
	 * name check is a substring match, so any reply whose name contains the key is accepted.
	 * Example: if video_fov returns video_fov_wid, the row shows the str_set_video_fov_wid label
	 * and strVideoFov stores video_fov_wid; a video_resolution value has no map entry and is shown
	 * unchanged. This method also sets mSocketClient.
	 */
	public void readConfig(){
		mSocketClient = SocketClient.Client();
		for(int i=0; i<arrayOfConfig.length; i++){
			data = mSocketClient.getConfigValue(arrayOfConfig[i]);
			if(data.name.contains(arrayOfConfig[i])){
				TextView itemValue = (TextView) findViewById(arrayOfItem[i]);
					if(mSettingParamString.get(data.stateVal)==null){
						itemValue.setText(data.stateVal);
					}else{
						itemValue.setText(mSettingParamString.get(data.stateVal));
					}
				
				if(data.name.equals("video_fov")){
					strVideoFov = data.stateVal;
				}
			}
		}
	}
	
	/**
	 * ids is an index into arrayOfConfig, so it must be 0 to 6. The key travels under item, which
	 * SettingItemActivity reads back with getSerializableExtra, and request code 0 tags the
	 * launch. The calling thread is blocked for 200 ms before the activity starts.
	 */
	public void startSettingItemActivity(int ids){
		 Intent intent = new Intent();
		 Bundle setData = new Bundle();
		 String value = arrayOfConfig[ids];
		 setData.putSerializable("item",value);
		 intent.setClass(getApplicationContext(), SettingItemActivity.class);
		 intent.putExtras(setData);
		 Log.d(TAG, " ----------- TO activity setting item  ------------------");
		 try{
			 Thread.sleep(200);
		 }catch(InterruptedException e){
			 e.printStackTrace();
		 }
		 startActivityForResult(intent,0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		Log.d(TAG, "---- onActivityResult ----");
		Bundle br = intent.getExtras();
		String paramStr = br.getString("CurrParam");
		String paramItem = br.getString("CurrItem");
		Log.d(TAG, "CurrParam is  "+paramStr+" -- CurrItem is "+paramItem);
		
		if(paramStr != null){
			for(int i=0;i<arrayOfConfig.length;i++){
				if(paramItem.equals(arrayOfConfig[i])){
					TextView itemValue = (TextView) findViewById(arrayOfItem[i]);
					// Resolution and photo size values are shown raw, as in readConfig, where they
					// have no map entry; every other key shows its mapped label.
					if(paramItem.equals("video_resolution") || paramItem.equals("photo_size")){
						itemValue.setText(paramStr);
					}else{
						itemValue.setText(mSettingParamString.get(paramStr));
					}
					
					if(paramItem.equals("video_fov")){
						strVideoFov = paramStr;
					}else if(paramItem.equals("setup_system_type")){
                        readConfig();
                    }
				}
			}
		}
	}
	
	
	/**
	 * Reuses the launching intent as the result. VideoSize and PhotoSize are the displayed texts,
	 * while VideoFov is the raw code from strVideoFov, which stays null if readConfig never saw
	 * video_fov. Result code 1 is set before finish.
	 */
	public void saveSettingData(){
		Intent intent = this.getIntent();
		Bundle br = new Bundle();
		mVideoSize = (TextView)findViewById(R.id.video_size_item);
		mVideoFov = (TextView)findViewById(R.id.video_fov_item);
		mPhotoSize = (TextView)findViewById(R.id.photo_size_item);
		br.putString("VideoSize", mVideoSize.getText().toString());
		br.putString("VideoFov",strVideoFov);
		br.putString("PhotoSize", mPhotoSize.getText().toString());
		
		intent.putExtras(br);
		this.setResult(1, intent);
		this.finish();
	}
	
	
	@Override
	public void onBackPressed() {
		saveSettingData();
	}

    /**
     * The format command is sent only when the user answers yes. The success toast appears only if
     * the command was sent; otherwise a failure toast shows. mSocketClient is set by readConfig in
     * onCreate.
     */
    public void askFormatCard(){
        new AlertDialog.Builder(this).setTitle(R.string.dialog_msg_format_card)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts at -1, so an IOException from sendCommand leaves a
                                // non-zero value and only a returned 0 selects the success
                                // message.
                                int result = -1;
                                try {
                                    // Sends command code 317 with no argument.
                                    result = mSocketClient.sendCommand(317, null);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Toast toast = Toast.makeText(getApplicationContext(), (result == 0)
                                        ? R.string.dialog_msg_format_card_success : R.string.str_send_command_failed_17, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        })
                .setNegativeButton(R.string.No, null)
                .show();
    }

}
