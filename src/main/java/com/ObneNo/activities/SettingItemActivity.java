/*
 * Lists the options of one setting, named by the item extra, and lets the user pick one.
 * getSettingParam fetches that setting's ConfigKeyValue from the shared SocketClient and works out
 * its title and setup command code. initItem fills up to ten option rows, hides the tick on every
 * row that isn't the current state and hides unused rows. getCurrSetupCommand, getCurrSetupParam
 * and switchToNewParam are public hooks, and the click listener is built with this activity. A
 * back press hands the picked option and the key to SettingActivity through saveData, and any
 * message sent to mProgressHandler hides the busy indicator.
 */
package com.ObneNo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ObneNo.R;
import com.ObneNo.config.ConfigKeyValue;
import com.ObneNo.listener.SettingItemOnclickListener;
import com.ObneNo.network.SocketClient;

import java.util.HashMap;

public class SettingItemActivity extends Activity  {
	private static final String TAG = SettingItemActivity.class.getSimpleName();

	/**
	 * These keys are matched in the switch in getSettingParam. They equal the entries of
	 * arrayOfConfig and the keys SettingActivity sends.
	 */
	private final String VIDEOSIZE = "video_resolution";
	private final String VIDEOFOV = "video_fov";
	private  final String VIDEOQUALITY = "video_quality";
	private final String PHOTOSIZE = "photo_size";
	private final String PHOTOFAST= "photo_shot_mode";
	private final String SYSTEMTYPE = "setup_system_type";
    private final String LOOPBACK = "setup_loop_back";
	
	private TextView mTitleText;
	private TextView mSettingItem;
	private RelativeLayout mClickLayout;
	private ImageView mCurrSelect = null;
	private ImageView mBackSetting = null;
	
	private View.OnClickListener mOnClickListener =new SettingItemOnclickListener(this);
	private String titleName = null;
	private int itemNum = 0;
	/**
	 * Stays null until switchToNewParam records a pick; saveData sends it as CurrParam, and
	 * SettingActivity ignores a null value.
	 */
	private String mCurrParam = null;
	private String mCurrItem = null;
	
	private int[] arrayOfId = new int[11];
		{
			arrayOfId[1] = R.drawable.set_frame_1;
			arrayOfId[2] = R.drawable.set_frame_2;
			arrayOfId[3] = R.drawable.set_frame_3;
			arrayOfId[4] = R.drawable.set_frame_4;
			arrayOfId[5] = R.drawable.set_frame_5;
			arrayOfId[6] = R.drawable.set_frame_6;
			arrayOfId[7] = R.drawable.set_frame_7;
			arrayOfId[8] = R.drawable.set_frame_8;
			arrayOfId[10] = R.drawable.set_frame_10;
		} 
	/**
	 * Ten row views, index-aligned across arrayOfText, arrayOfSelect and arrayOfLayout: row i
	 * shows option i of setupParam.
	 */
	private int[] arrayOfText = {
			R.id.ids_param_item_1,
			R.id.ids_param_item_2,
			R.id.ids_param_item_3,
			R.id.ids_param_item_4,
			R.id.ids_param_item_5,
			R.id.ids_param_item_6,
			R.id.ids_param_item_7,
			R.id.ids_param_item_8,
			R.id.ids_param_item_9,
			R.id.ids_param_item_10,
	};
	private int[] arrayOfSelect = {
			R.id.ids_select_icon_1,
			R.id.ids_select_icon_2,
			R.id.ids_select_icon_3,
			R.id.ids_select_icon_4,
			R.id.ids_select_icon_5,
			R.id.ids_select_icon_6,
			R.id.ids_select_icon_7,
			R.id.ids_select_icon_8,
			R.id.ids_select_icon_9,
			R.id.ids_select_icon_10,
	};
	
	private int[] arrayOfLayout = {
			R.id.ids_item_setup_layout_1,
			R.id.ids_item_setup_layout_2,
			R.id.ids_item_setup_layout_3,
			R.id.ids_item_setup_layout_4,
			R.id.ids_item_setup_layout_5,
			R.id.ids_item_setup_layout_6,
			R.id.ids_item_setup_layout_7,
			R.id.ids_item_setup_layout_8,
			R.id.ids_item_setup_layout_9,
			R.id.ids_item_setup_layout_10,
	};
	
	// setup command codes, index-aligned with arrayOfConfig
	private int[] arrayOfSendCmd = {304, 305, 306, 301, 302, 308, 312};
	/**
	 * Same keys in the same order as in SettingActivity, so index i here pairs with
	 * arrayOfSendCmd[i].
	 */
	private String[] arrayOfConfig = {"video_resolution","video_fov","video_quality",
			"photo_size","photo_shot_mode","setup_system_type","setup_loop_back"};

	private SocketClient mSocketClient = null;
	private ConfigKeyValue setupParam = null;
	/**
	 * Stays 0 until getSettingParam matches the current key.
	 */
	private int mSetupCommand = 0;
	private HashMap<String, String> mSettingParamString = null;
	
	public LinearLayout mProgress= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, " ---- onCreate ---- ");
		setContentView(R.layout.activity_setting_item);
		mProgress = (LinearLayout)findViewById(R.id.progress_indicator);
		getSettingParam();
		initDefault();
		// getSettingParam must run first, because initItem reads titleName, itemNum and
		// setupParam; initDefault fills the map that initItem uses to look up labels.
		initItem();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// onResume repeats the steps of onCreate, so on first start they run twice and each resume
		// re-fetches the setting from the device. The null check in initDefault keeps the map from
		// being rebuilt.
		getSettingParam();
		initDefault();
		initItem();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Log.d(TAG, "---- onPause ------ ");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		Log.d(TAG, "---- onDestroy ------ ");
		releaseItemUi();
	}
	/**
	 * Drops the view references held in the row fields; the views themselves are left untouched.
	 */
	private void releaseItemUi(){
		if(mTitleText!=null){
			mTitleText=null;
		}
		if(mSettingItem != null){
			mSettingItem = null;
		}
		if(mCurrSelect != null){
			mCurrSelect = null;
		}
		if(mClickLayout != null){
			mClickLayout = null;
		}
	}

    /**
     * Sets result code 0 on the launching intent; SettingActivity reads CurrParam and CurrItem
     * from it.
     */
    public void saveData(){
		Intent intent = this.getIntent();
		Bundle br = new Bundle();
		br.putString("CurrParam",mCurrParam);
		br.putString("CurrItem",mCurrItem);
		intent.putExtras(br);
		this.setResult(0, intent);
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		saveData();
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
	
	 
	/**
	 * Assumes at most ten options, the number of row views. Example: with three options and a
	 * state equal to option[1], rows 0 to 2 are shown, the ticks of rows 0 and 2 are hidden, and
	 * rows 3 to 9 are hidden entirely. The tick of the current option keeps whatever visibility
	 * the layout gives it.
	 */
	public void  initItem(){
		mTitleText = (TextView)findViewById(R.id.ids_setting_item_title);
		mTitleText.setText(titleName);
		mBackSetting = (ImageView)findViewById(R.id.ids_back_setting);
		mBackSetting.setOnClickListener(mOnClickListener);
		int i=0;
		for(i=0; i<itemNum; i++){
			mSettingItem = (TextView) findViewById(arrayOfText[i]);
			// Known codes get their localized label; anything else, such as a resolution, is shown
			// as received.
			if(mSettingParamString.get(setupParam.option[i])==null){
				mSettingItem.setText(setupParam.option[i]);
			}else{
				mSettingItem.setText(mSettingParamString.get(setupParam.option[i]));
			}

			mCurrSelect = (ImageView) findViewById(arrayOfSelect[i]);
			if(!setupParam.stateVal.equals(setupParam.option[i])){
				mCurrSelect.setVisibility(View.GONE);
			}

			mClickLayout = (RelativeLayout) findViewById(arrayOfLayout[i]);
			mClickLayout.setOnClickListener(mOnClickListener);
		}
		// Unused rows lose their text, tick and click area, so a short option list leaves no blank
		// clickable rows.
		for(i=itemNum; i<10; i++){
			mSettingItem = (TextView) findViewById(arrayOfText[i]);
			mSettingItem.setVisibility(View.GONE);
			mCurrSelect = (ImageView)findViewById(arrayOfSelect[i]);
			mCurrSelect.setVisibility(View.GONE);
			mClickLayout = (RelativeLayout) findViewById(arrayOfLayout[i]);
			mClickLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the tick only on row num and records option[num] as the pick. Example: with itemNum 3
	 * and num 1, rows 0 and 2 are hidden, row 1 is shown, and mCurrParam becomes option[1]. A num
	 * outside 0 to itemNum-1 hides every tick and leaves mCurrParam unchanged.
	 */
	public void switchToNewParam(int num){
		for(int i=0; i<itemNum; i++){
			mCurrSelect = (ImageView)findViewById(arrayOfSelect[i]);
			if(i==num){
				mCurrSelect.setVisibility(View.VISIBLE);
				mCurrParam = setupParam.option[i];
			}else{
				mCurrSelect.setVisibility(View.GONE);
			}
		}
	}
	
	private void getSettingParam(){
		mSocketClient = SocketClient.Client();
		// The key comes from SettingActivity.startSettingItemActivity under item.
		mCurrItem = (String) this.getIntent().getSerializableExtra("item");
		switch (mCurrItem){
		case VIDEOSIZE:
			titleName = getResources().getString(R.string.str_setting_video_resolution);
			break;
		case VIDEOFOV:
			titleName = getResources().getString(R.string.str_setting_video_fov);
			break;
		case VIDEOQUALITY:
			titleName = getResources().getString(R.string.str_setting_video_quality);
			break;
		case PHOTOSIZE:
			titleName = getResources().getString(R.string.str_setting_photo_size);
			break;
		case PHOTOFAST:
			titleName = getResources().getString(R.string.str_setting_photo_fast_shot);
			break;
		case SYSTEMTYPE:
			titleName = getResources().getString(R.string.str_param_setting_system_type);
			break;
        case LOOPBACK:
            titleName = getResources().getString(R.string.str_param_setting_loop_back);
            break;
		// An unknown key leaves titleName as it was.
		default:
			break;
		}

		setupParam = mSocketClient.getConfigValue(mCurrItem);
		// The number of options decides how many rows initItem shows.
		itemNum = setupParam.option.length;
		Log.d(TAG,"---> param option is "+itemNum);

		// Linear search over the aligned arrays. Example: photo_size sits at index 3 and so
		// selects 301. If nothing matches, the previous code is kept.
		for(int i=0; i<arrayOfSendCmd.length; i++){
			if(arrayOfConfig[i].equals(mCurrItem)){
				mSetupCommand = arrayOfSendCmd[i];
                Log.d(TAG,"---- msetupCommand is "+mSetupCommand);
				break;
			}
		}
	}
	
	public int getCurrSetupCommand(){
		return mSetupCommand;
	}
	
	public ConfigKeyValue getCurrSetupParam(){
		return setupParam;
	}
	
	/**
	 * This touches a view, so it must run on the UI thread; mProgressHandler delivers messages on
	 * the thread that created it.
	 */
	public void hideBusyProgress(){
		mProgress.setVisibility(View.GONE);
	}
	
	public Handler mProgressHandler = new ProgressHandler(this);
	/**
	 * Any message, whatever its what or contents, only hides the progress indicator. The handler
	 * is built during field initialization, so it uses the Looper of the thread that creates the
	 * activity.
	 */
	private static class ProgressHandler extends Handler {
		SettingItemActivity activity = null;
		public ProgressHandler(SettingItemActivity activity){
			this.activity = activity;
		}
		@Override
        public void handleMessage(Message msg) {
            activity.hideBusyProgress();
		}
	}
}
