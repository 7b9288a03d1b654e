/*
 * Plays a fixed RTSP live stream through LibVLC on a SurfaceView and surrounds it with mode
 * buttons and with size, count and remaining-space labels fed by a SocketClient connection.
 * onCreate reads the "wifi" extra and, only for "wifi on", registers the network listener, hooks
 * the SocketClient response listener, posts a command through mHandler, finds the views and starts
 * playback; every later lifecycle method repeats that check, so the extra must be present. Wi-Fi
 * signal levels, from the registered receiver or from refreshWifiSignalStrength, drive a
 * background reconnect loop and stop or resume playback. LibVLC reports frame geometry through
 * setSurfaceSize, which reaches changeSurfaceSize via mVideoHandler. Public fields and getters
 * share state with the handler and listener objects built with this activity.
 */
package com.ObneNo.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AerialVdieo.communication.RequestRespondsFinished;
import com.ObneNo.R;
import com.ObneNo.activities.base.DatabaseManager;
import com.ObneNo.config.ConfigKeyValue;
import com.ObneNo.handler.RecTimerCountHandler;
import com.ObneNo.handler.RemoteControlHandler;
import com.ObneNo.listener.VideoViewOnClickListener;
import com.ObneNo.network.ConnectStateChanged;
import com.ObneNo.network.SocketClient;
import com.ObneNo.receivers.WifiSignalStrengthChangedReceiver;
import com.ObneNo.receivers.WifiSignalStrengthReceiverDelegate;
import com.ObneNo.util.aee.NetworkConnectivityListener;
import com.ObneNo.util.aee.NetworkTool;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.util.VLCInstance;
import org.videolan.vlc.util.WeakHandler;

/**
 * LibVLC calls setSurfaceSize and eventHardwareAccelerationError through IVideoPlayer once the
 * surface is attached with this activity, and the Wi-Fi receiver delivers signal levels through
 * onWifiSignalStrengthChanged.
 */
public class VideoViewActivity extends Activity implements IVideoPlayer, WifiSignalStrengthReceiverDelegate{

	private final static String TAG = VideoViewActivity.class.getSimpleName();

	/**
	 * Static, so it outlives any one instance; initVLCPlayer sets it, and onDestroy and the
	 * back-key exit set it to null, which is why each playback method tests it before use.
	 */
	public static LibVLC mLibVLC = null;
	/**
	 * The only media address; playMRL passes it to LibVLC, and elsewhere it is only logged.
	 */
	private final static String uri = "rtsp://192.168.42.1/live";
	
	/*VLC UI control*/
	private int mCurrentSize = 0;
	private static final int SURFACE_SIZE = 3;
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;
	private SurfaceView mSurface;
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Frame geometry written by setSurfaceSize and read by changeSurfaceSize; mSurfaceAlign is
	 * never assigned here, so it keeps 0.
	 */
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	private int mSurfaceAlign;
	private int mSarNum;
	private int mSarDen;

	/**
	 * Non-null exactly while registered: registerWIFIReceiver creates it and
	 * unregisterWIFIReceiver clears it.
	 */
	private WifiSignalStrengthChangedReceiver wifiSignalReceiver;

	private ImageView mExecutBtn = null;		//button for record and photo shot
	private ImageView mSetupBtn = null;			//button for setting
	private ImageView mPlaybackBtn = null;		//button for playback
	private ImageView mVideoModeBtn = null;		//button for setting video mode
	private ImageView mPhotoModeBtn = null;		//button for setting photo mode
	private ImageView mFastPhotoBtn = null;		//button of fast photo mode
	private ImageView mRecordingIcon = null;	//recording icon
	private ImageView mZoomIn = null;
	private ImageView mZoomOut = null;
	private ImageView mCamSizeLine = null;
	private ImageView mStreamTitleLogo = null;
	private RelativeLayout mAeeViewLand = null;
	private RelativeLayout mStreamTitleLayout = null;
	private RelativeLayout mStreamInfoBarFullPhotosLayout = null;
	private LinearLayout mCamInfoLayout = null;
	private LinearLayout mCamModeLayout = null;
	private LinearLayout mStreamBottomLayout = null;
	private RelativeLayout mVideoLayout = null;
	private LinearLayout mFullScreenTitleLayout = null;
	private LinearLayout mFullScreenBottomLayout = null;
	
	public TextView mRecordTime = null;			//recording time
	private TextView mCamSizeInfo = null;		//show the video size
	private TextView mCamFovInfo = null;		//show the angle of view
	public TextView mCamFileSum = null;		//show shoot file sum
	public TextView mCamRemainVal = null;		//show space remain value
	public TextView mCamVersionInfo = null;	//show camera version
	public TextView mNetworkWarning = null;
	private TextView mCamFullScreenSizeInfo = null;//show full screen camera resolution info
	private TextView mCamFullScreenFileNum = null; //show full screen cam file num
	private TextView mCamFullScreenRemainVal = null;//show full screen cam remain value
	private TextView mCamFullScreenRecordTime = null;//show full screen cam record time
	
	private ConfigKeyValue VideoSize = null;
	private ConfigKeyValue VideoFov = null;
	private ConfigKeyValue PhotoSize = null;
	private ConfigKeyValue VersionInfo = null;

	/**
	 * Filled by updateDvInfo and drawn by the mode refresh methods; they stay null until the first
	 * info string arrives.
	 */
	public String strVideoRemainTime = null;
	public String strPhotoRemainFile = null;
	public String strPhotoFileSum = null;
	public String strVideoFileSum = null;
	
	private String mWifiState = null;

	/**
	 * Values for the stopVLC argument: SURFACE_CLOSE stops silently, the other two choose which
	 * warning text is shown.
	 */
	private static final int SURFACE_CLOSE = 0;	//start play state or stop state
	private static final int SURFACE_DUAL_STREAM = 1;
	private static final int SURFACE_LINK_FAIL = 2;
	
	/**
	 * Compared with the "wifi" intent extra; any other string counts as off.
	 */
	private final String  WifiOn = "wifi on";
	private final String  WifiOff = "wifi off";
	/**
	 * Last level handed to onWifiSignalStrengthChanged; refreshWifiSignalStrength supplies levels
	 * 0 to 3.
	 */
	public int mWifiSignal = 0;		//Store the value of wifi signal strength
	/**
	 * Read and cleared by the reconnect thread; no code in this class sets it true.
	 */
	private boolean IsWifiChange = false;
	private boolean bPlayerStarted = false;
	private boolean bStreamConnectDone = false;
	private boolean isExecuting = false;//recording state or photo shot state
	/**
	 * True between onPause and the next resume; while set, signal changes neither stop nor restart
	 * playback.
	 */
	private boolean isPaused = false;	//vlc player is stop
	private boolean isPlaying = false;
	private boolean isRecting = false;
	private boolean isWifiConnected = false;
	/**
	 * Set through setVLCstate; the signal handler and checkWifiState act on playback only while it
	 * is true, and a successful reconnect clears it.
	 */
	private boolean isVLCStart = false;	//the play of vlc is start 
	/**
	 * When false, signal changes do not stop or resume playback; the disabled branch of
	 * checkWifiState does not check it.
	 */
	private boolean isDualStreamOn = true;	
	private int mCurConnectParams = -1;
	private int mCurConnectStatus = -1;
	private int mCurExecuteStatus = -1;
	private long mCurRecordTime = 0;

	/**
	 * Only "PHOTO" is tested in ShowScreenText; any other value draws the video layout.
	 */
	private String mCurDVMode = "VIDEO";
	/**
	 * Mode captured by onPause; setCurDVMode applies it once in place of its argument, then clears
	 * it.
	 */
	private String mSaveDVMode = null;
	private String mCurVideoSize = null;
	private String mCurPhotoSize = null;
	private String mCurVideoFov = null;

	/**
	 * Replaced by sendMessageForTimeCount on each call; onDestroy and the stop methods cancel
	 * whichever instance is current.
	 */
	public Timer rectime = new Timer();

	/**
	 * Time of the last back press that showed the toast; 0 at start, so the first press never
	 * exits.
	 */
	private long exitTime = 0;
	private NetworkTool mNetworkTool = null;
	private final NetworkConnectivityListener mNetworkConnectivityListener = new ConnectStateChanged(this);
	public SocketClient mSocketClient = null;

	/**
	 * Receives code 8 from sendHandleCMD, 13 from updateSurfaceView, 1 from showSurfaceView and 7
	 * from updateDvInfo.
	 */
	private final Handler mHandler = new RemoteControlHandler(this);
	private View.OnClickListener mOnClickListener = new VideoViewOnClickListener(this);
	private final RequestRespondsFinished mOnRequestRespondsListener = new RequestRespondsFinished(this);
	private Handler mRechandler = new RecTimerCountHandler(this);
	public LinearLayout mViewProgress = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"---- onCreate ----");
		Intent intent = getIntent();
		// getExtras() must be non-null and hold a "wifi" string; a missing value leaves mWifiState
		// null, and the equals calls here and in each later lifecycle method then throw.
		mWifiState = intent.getExtras().getString("wifi");
		Log.d(TAG,"--- wifi state is  " + mWifiState);
		// Only the exact "wifi on" string builds the preview; any other value shows the failure
		// layout, and the other lifecycle methods then skip all their work.
		if( mWifiState.equals(WifiOn) ){

			setContentView(R.layout.activity_preview_view);

			mNetworkTool = new NetworkTool(this);
			mNetworkTool.registerConnectivityListener(mNetworkConnectivityListener);
			
			mSocketClient = SocketClient.Client();
			mSocketClient.setRespondsListener(mOnRequestRespondsListener);
			// Posted as message 8 with arg1 258, arg2 -1 and no delay; see sendHandleCMD.
			this.sendHandleCMD(258, -1, 0);

			// init must run first: playMRL, reached from initVLCPlayer, writes to mNetworkWarning,
			// which init looks up.
			init();		//init preview UI
			initVLCPlayer();   //start stream

			isPaused = false;
			isWifiConnected = true;
		}else{
			Log.d(TAG,"---- pls turn on wifi or connected dv");
			setContentView(R.layout.activity_connect_fail);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"---- onResume ----");
		if( mWifiState.equals(WifiOn) ){
			// Re-registration is guarded in registerWIFIReceiver, so repeated resumes add no
			// second receiver; the signal refresh can itself start the reconnect thread or resume
			// playback.
			mSocketClient.setPreviewActivity(this);
			registerWIFIReceiver();
			refreshWifiSignalStrength();
			// Read only for the log line; -1 means there is no LibVLC instance.
			int vlc_network = (mLibVLC != null) ? mLibVLC.getNetworkCaching() : -1;
			Log.d(TAG,"---- vlc_network = "+vlc_network);
			// Playback restarts here only if the stream was started and the instance still exists;
			// onPause stopped it, so isPaused is cleared before playVLC.
			if(isVLCStart && mLibVLC != null){
				ShowScreenText();
				sendHandleCMD(271,-1,0);
				if(!mLibVLC.isPlaying()){
					isPaused = false;
					playVLC();
				}		
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"---- onPause ---- ");
		if( mWifiState.equals(WifiOn) ){
			if(mLibVLC != null){
				isPaused = true;
				// Saved so the next setCurDVMode restores the mode shown before the pause.
				mSaveDVMode = mCurDVMode;
				// SURFACE_CLOSE stops without showing a warning.
				stopVLC(SURFACE_CLOSE);		
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"---- onDestroy ------ ");

		if( mWifiState.equals(WifiOn) ){
			// Teardown order: drop the cached config, cancel the record timer, unregister the
			// receiver, stop LibVLC and null the shared static, then post the final command.
			mSocketClient.ConfigHash.clear();
			rectime.cancel();
			unregisterWIFIReceiver();
			if (mLibVLC != null && mLibVLC.isPlaying()){
				mLibVLC.stop();
			}
			mLibVLC = null;
			this.sendHandleCMD(259,-1,0);
			try {
				// Blocks the calling thread for 500 ms after the command is queued.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only clears field references; the views stay in the layout.
			releasePreviewUi();		//destory ui
			System.gc();
		}
	}

	/**
	 * Looks up every preview view once and attaches the single shared click listener to the
	 * surface and to each button; the playback button starts hidden.
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		mSurface = (SurfaceView) findViewById(R.id.ids_video_view);
		mSurface.setOnClickListener(mOnClickListener);
		mExecutBtn = (ImageView) findViewById(R.id.execut_btn);
		mExecutBtn.setOnClickListener(mOnClickListener);
		mSetupBtn = (ImageView) findViewById(R.id.setup_btn);
		mSetupBtn.setOnClickListener(mOnClickListener);
		mPlaybackBtn = (ImageView) findViewById(R.id.playback_btn);
		mPlaybackBtn.setOnClickListener(mOnClickListener);
		mVideoModeBtn = (ImageView) findViewById(R.id.video_mode_btn);
		mVideoModeBtn.setOnClickListener(mOnClickListener);
		mPhotoModeBtn = (ImageView) findViewById(R.id.photo_mode_btn);
		mPhotoModeBtn.setOnClickListener(mOnClickListener);
		mFastPhotoBtn = (ImageView) findViewById(R.id.fast_photo_mode_btn);
		mFastPhotoBtn.setOnClickListener(mOnClickListener);
		mZoomIn = (ImageView) findViewById(R.id.zoom_in_btn);
		mZoomIn.setOnClickListener(mOnClickListener);  //+
		mZoomOut = (ImageView) findViewById(R.id.zoom_out_btn);
		mZoomOut.setOnClickListener(mOnClickListener); //-

		mCamSizeLine = (ImageView) findViewById(R.id.ids_cam_size_line);

		mRecordTime = (TextView) findViewById(R.id.cam_record_time);
		mCamSizeInfo = (TextView) findViewById(R.id.ids_cam_size_info);
		mCamFovInfo  = (TextView) findViewById(R.id.ids_cam_fov_info);
		mCamFileSum = (TextView) findViewById(R.id.cam_file_num);
		mCamRemainVal = (TextView) findViewById(R.id.ids_cam_remain_value);
		mCamVersionInfo = (TextView) findViewById(R.id.cam_version_info);
		mNetworkWarning = (TextView) findViewById(R.id.network_warning_text);
		mCamFullScreenSizeInfo = (TextView) findViewById(R.id.ids_fullscreen_cam_size_info);
		mCamFullScreenFileNum = (TextView) findViewById(R.id.cam_fullscreen_file_num);
		mCamFullScreenRemainVal = (TextView) findViewById(R.id.ids_fullscreen_cam_remain_value);
		mCamFullScreenRecordTime = (TextView) findViewById(R.id.cam_fullscreen_record_time);
		mViewProgress = (LinearLayout) findViewById(R.id.view_progress);
		// The progress view is shown from the start; it is a public field, so code outside this
		// method can hide it.
		mViewProgress.setVisibility(LinearLayout.VISIBLE);

		mAeeViewLand = (RelativeLayout) findViewById(R.id.aee_view_land);
		mStreamTitleLayout = (RelativeLayout) findViewById(R.id.stream_title_layout);
		mStreamInfoBarFullPhotosLayout = (RelativeLayout) findViewById(R.id.stream_info_bar_full_photos);
		mStreamTitleLogo = (ImageView) findViewById(R.id.stream_title_logo);	

		mCamInfoLayout = (LinearLayout) findViewById(R.id.ids_cam_info);
		mCamModeLayout = (LinearLayout) findViewById(R.id.ids_cam_mode_layout);
		mStreamBottomLayout = (LinearLayout) findViewById(R.id.ids_stream_bottom_layout);
		mVideoLayout = (RelativeLayout) findViewById(R.id.ids_video_layout);
		mFullScreenTitleLayout = (LinearLayout) findViewById(R.id.ids_fullscreen_cam_info);
		mFullScreenBottomLayout = (LinearLayout) findViewById(R.id.ids_fullscreen_bottom_linelayout);

		mPlaybackBtn.setVisibility(RelativeLayout.INVISIBLE); //INVISIBLE

	}
	
	/**
	 * getInitConfig runs before ShowScreenText so the labels use the freshly read sizes and FOV;
	 * the result flag on the client is reset between the two.
	 */
	public void updateParamShow(){
		Log.d(TAG,"---- updateParamShow ----");
		getInitConfig();
		mSocketClient.setConfigresult(false);
		ShowScreenText();
	}
	
	/**
	 * Each key is read from the SocketClient config; a missing key returns null and leaves the
	 * previous value, so that label keeps its old text.
	 */
	private void getInitConfig(){
		PhotoSize = mSocketClient.getConfigValue("photo_size");
		if (PhotoSize != null) {
			mCurPhotoSize = PhotoSize.stateVal;
		}
		VideoSize = mSocketClient.getConfigValue("video_resolution");
		if (VideoSize != null) {
			mCurVideoSize = VideoSize.stateVal;
			Log.d(TAG, "-- video size is "+mCurVideoSize);
		}
		VideoFov = mSocketClient.getConfigValue("video_fov");
		if (VideoFov != null) {
			mCurVideoFov = VideoFov.stateVal;
			Log.d(TAG, "-- video fov is "+mCurVideoFov);
		}
		VersionInfo = mSocketClient.getConfigValue("version");
		if(VersionInfo != null){
			// Example: a stateVal of "1.2" shows as "Ver 1.2".
			String str = "Ver " + VersionInfo.stateVal;
			Log.d(TAG, "-- video version is "+str);
			mCamVersionInfo.setText(str);
		}
	}
	
	/**
	 * Redraws the mode buttons and labels for the current mode, then the FOV label; labels are
	 * mapped through DatabaseManager.mTextHashMap, keyed by the stored setting value.
	 */
	public void  ShowScreenText(){	
		Log.d(TAG,"---- show text ---- current cam mode is "+mCurDVMode);
		if( mCurDVMode.equals("PHOTO") ){
			PhotoModeRefresh();
		}else{
			VideoModeRefresh();
		}
		mCamFovInfo.setText(DatabaseManager.mTextHashMap.get(mCurVideoFov));
	}


	/**
	 * Writes only on change; the result is the same as a plain assignment.
	 */
	private void setStreamConnectDone(boolean bDone){
		if(bStreamConnectDone != bDone){
			bStreamConnectDone = bDone;
		}
	}

	/**
	 * Back needs two presses within 2000 ms. Example: with exitTime 0, a press at 10000 ms gives
	 * 10000 > 2000, so the toast shows and exitTime becomes 10000; a press at 11500 gives 1500 and
	 * exits, while one at 12500 gives 2500 and shows the toast again. Every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG,"---- On key down ---- ");
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {

				String warning = getResources().getString(
						R.string.ids_warning_press_again_to_exit);
				Toast.makeText(getApplicationContext(), warning,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				if( mWifiState.equals(WifiOn) ){
					if( mLibVLC != null ){
						if(mLibVLC.isPlaying()){
							// Stops and drops LibVLC before finishing; releasePreviewUi runs only
							// when an instance existed.
							mLibVLC.stop();
						}
						mLibVLC = null;
						releasePreviewUi();
					}

				}
				VideoViewActivity.this.finish();
				// System.exit(0) ends the process right after finish() is requested.
				System.exit(0);
			}
			return bRet;
		} else {
			return super.onKeyDown(keyCode,event);
		}
	}

	/**
	 * Nulls the references to buttons and info labels; the refresh methods use these fields, so
	 * they must not run afterwards.
	 */
	private void releasePreviewUi(){
		if(mExecutBtn != null){			//button for record and photo shot
			mExecutBtn = null;
		}
		if(mSetupBtn != null){			//button for setting
			mSetupBtn = null;
		}	
		if(mPlaybackBtn != null){		//button for playback
			mPlaybackBtn = null;
		}
		if(mVideoModeBtn != null){		//button for setting video mode
			mVideoModeBtn = null;
		}
		if(mPhotoModeBtn != null){		//button for setting photo mode
			mPhotoModeBtn = null;
		}
		if(mFastPhotoBtn != null){		//button of fast photo mode
			mFastPhotoBtn = null;
		}

		if(mRecordTime != null){			//recording time
			mRecordTime = null;
		}
		if(mCamSizeInfo != null){		//show the video size
			mCamSizeInfo = null;
		}
		if(mCamFovInfo != null){		//show the angle of view
			mCamFovInfo = null;
		}
		if(mCamFileSum != null){		//show shoot file sum
			mCamFileSum = null;
		}
		if(mCamRemainVal != null){		//show space remain value
			mCamRemainVal = null;
		}
		if(mCamVersionInfo != null){	//show camera version
			mCamVersionInfo = null;
		}
		if(mCamFullScreenSizeInfo != null){//show full screen camera resolution info
			mCamFullScreenSizeInfo = null;
		}
		if(mCamFullScreenRecordTime != null){//show full screen cam record time
			mCamFullScreenRecordTime = null;
		}
		if(mCamFullScreenFileNum != null){ //show full screen cam file num
			mCamFullScreenFileNum = null;
		}
		if(mCamFullScreenRemainVal != null){  //show full screen cam remain value
			mCamFullScreenRemainVal = null;
		}
	}
	
	/**
	 * Wraps both values into a message with what 8, arg1 cmd_type and arg2 aee_type, posted after
	 * delay ms. It is dropped only when both are -1: (258, -1, 0) is sent, (-1, -1, 0) is not.
	 */
	public void sendHandleCMD( int cmd_type , int aee_type , long delay){
		Log.d(TAG,"sendHandleCMD param1 = "+cmd_type+"param2 = "+aee_type);
		if(cmd_type != -1 || aee_type != -1){
			synchronized (mHandler) {
				Message msg = new Message();
				msg.what = 8;
				msg.arg1 = cmd_type;
				msg.arg2 = aee_type;
				mHandler.sendMessageDelayed(msg,delay);
			}
		}
	}
	
	/**
	 * Sets the surface pixel format from the "chroma_format" preference and registers the callback
	 * that hands the surface to LibVLC.
	 */
	@SuppressLint("InlinedApi")
	public void initHolder()
    {
        mSurface = (SurfaceView) findViewById(R.id.ids_video_view);
        mSurfaceHolder = mSurface.getHolder();
        mSurface.setKeepScreenOn(true);

        String chroma = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("chroma_format", "");
        // "YV12" is honoured only from Gingerbread on; "RV16" picks RGB_565; any other value,
        // including the default empty string, gives RGBX_8888.
        if(LibVlcUtil.isGingerbreadOrLater() && chroma.equals("YV12"))
        {
            mSurfaceHolder.setFormat(ImageFormat.YV12);
        }
        else if (chroma.equals("RV16"))
        {
            mSurfaceHolder.setFormat(PixelFormat.RGB_565);
        }
        else
        {
            mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        }

        mSurfaceHolder.addCallback(mSurfaceCallback);
    }
	
	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback()
    {
        // Only logs the format before attaching; surfaceCreated and surfaceDestroyed only log, so
        // the surface is never detached here.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            Log.d(TAG, "---- surfaceChanged ----");
            if (format == PixelFormat.RGBX_8888)
            {
                Log.d(TAG, "Pixel format is RGBX_8888");
            }	
            else if (format == PixelFormat.RGB_565)
            {
                Log.d(TAG, "Pixel format is RGB_565");
            }
            else if (format == ImageFormat.YV12)
            {
                Log.d(TAG, "Pixel format is YV12");
            }
            else
            {
                Log.d(TAG, "Pixel format is other/unknown");
            }
            // The surface is reattached to LibVLC on every change, once mLibVLC is set.
            if (mLibVLC != null)
            {
                // Passing this registers the activity as the IVideoPlayer whose setSurfaceSize
                // receives the frame size.
                mLibVLC.attachSurface(holder.getSurface(), VideoViewActivity.this);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            Log.d(TAG, "---- surfaceCreated ----");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            Log.d(TAG, "---- surfaceDestroyed ----");
        }
    };
    
	/**
	 * Removing the pending message first collapses repeated calls into one, fired after the latest
	 * delay; calls with 500 and then 100 ms leave a single message due 100 ms after the second
	 * call.
	 */
	public void updateSurfaceView(int delay)
    {
        if (mHandler != null)
        {
            synchronized (mHandler)
            {
                mHandler.removeMessages(13);
                mHandler.sendEmptyMessageDelayed(13, delay);
            }
        }
    }
    
    /**
     * initHolder must come first so the surface callback is in place before playback; if getting
     * the LibVLC instance fails, the method returns before playMRL and leaves mLibVLC as it was.
     */
    public void initVLCPlayer(){
		
    	Log.d(TAG, "########  open uri  %s "+uri);

        initHolder();

        getWindow().getDecorView().findViewById(android.R.id.content).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // Only logs when the system UI turns visible; nothing else reacts.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                {
                    Log.d(TAG, "onSystemUiVisibilityChange");
                }
            }
        });

        try {
            // Start LibVLC
            mLibVLC = VLCInstance.getLibVlcInstance();
        } catch (LibVlcException e) {
            e.printStackTrace();
            Log.d(TAG, "LibVLC initialisation failed");
            return;
        }

        mLibVLC.eventVideoPlayerActivityCreated(true);

        /* set the audio stream on the remote*/
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Starts the stream right after setup; the surface size arrives later through the attach
        // in surfaceChanged.
        playMRL();
    }
    
    /**
     * Starts the stream by its address and hides any warning left by stopVLC; does nothing without
     * an instance.
     */
    public void playMRL(){
    	if(mLibVLC != null){
    		mLibVLC.playMRL(uri);
			mSurface.setKeepScreenOn(true);
			mNetworkWarning.setVisibility(RelativeLayout.GONE);
    	}
    	
    }
    
    /**
     * Resumes only when LibVLC exists, the socket reports connected and nothing is playing; the
     * surface is made visible again because stopVLC hid it.
     */
    public void playVLC(){
    	if(mLibVLC != null && mSocketClient.getConnectState()){
    		if(!mLibVLC.isPlaying()){
    			Log.d(TAG,"---- playVLC ----");
    			mSurface.setVisibility(View.VISIBLE);
    			mLibVLC.play();
    			mSurface.setKeepScreenOn(true);
    			mNetworkWarning.setVisibility(RelativeLayout.GONE);
    		}
    	}
    }
    
    @SuppressLint("ResourceAsColor")
	public void stopVLC(int error){
    	if(mLibVLC != null){
    		if( mLibVLC.isPlaying() ){
    			mSurface.setKeepScreenOn(false);
    			mLibVLC.stop();
    			mSurface.setVisibility(View.INVISIBLE);
            	if(error !=0){
            		switch(error){
            		case SURFACE_LINK_FAIL:/*wifi off link fail*/
            			mNetworkWarning.setText(getResources().getText(R.string.camera_link_disconnect));
            			break;
            		case SURFACE_DUAL_STREAM:/*camera not surpport preview*/
            			mNetworkWarning.setText(getResources().getText(R.string.str_preview_not_surport));
            			break;
            		default:
            			break;
            		}
            		mNetworkWarning.setVisibility(RelativeLayout.VISIBLE);
            	}     	
    		}
    	}
    	
    }
    
    public void setVLCstate(boolean bDone){
    	isVLCStart = bDone;
    }
    
    public boolean getVLCstate(){
    	return isVLCStart ;
    }
    
    /**
     * Same collapsing as updateSurfaceView, for message 1.
     */
    public void showSurfaceView(int delay){
    	if(mHandler != null){
    		synchronized (mHandler){
    			mHandler.removeMessages(1);
    			mHandler.sendEmptyMessageDelayed(1,delay);
    		}
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Sizes the surface for the video's aspect ratio under the SURFACE_* mode held in
     * mCurrentSize, taking the decor view size as the display.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void changeSurfaceSize() {
        // get screen size
        int dw = getWindow().getDecorView().getWidth();
        int dh = getWindow().getDecorView().getHeight();

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // getWindow().getDecorView() doesn't always take rotations into account.
        if (dw > dh && isPortrait || dw < dh && !isPortrait) {
            // The decor size may not follow rotation, so width and height are swapped when their
            // order disagrees with the configured orientation, e.g. 1920x1080 reported in portrait
            // becomes 1080x1920.
            int d = dw;
            dw = dh;
            dh = d;
        }


        // Returns when either size has zero area, which also covers the state before
        // setSurfaceSize first runs.
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // calculate video width and aspect ratio, taking the sample aspect ratio into account
        double vw;
        double ar;
        // The sample aspect ratio widens or narrows the frame: 720x576 with SAR 16/15 gives a
        // density of about 1.0667, vw 768 and ar 768/576 = 1.333.
        double density = (double) mSarNum / (double) mSarDen;
        if (density == 1.0) {
            vw = mVideoWidth;
            ar = (double) mVideoWidth / (double) mVideoHeight;
        } else {
            vw = mVideoWidth * density;
            ar = vw / mVideoHeight;
        }

        // calculate display aspect ratio
        double dar = (double) dw / (double) dh;

        switch (mCurrentSize) {
            // Best fit keeps the whole frame visible. Example: a 1280x720 video (ar 1.778) on a
            // 1080x1920 portrait display has dar 0.5625 < ar, so dh = (int)(1080 / 1.778) = 607
            // and dw stays 1080.
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = (int) (dw / ar);
                break;
            case SURFACE_FIT_VERTICAL:
                dw = (int) (dh * ar);
                break;
            // Fill keeps the full display size and ignores the aspect ratio.
            case SURFACE_FILL:
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoHeight;
                dw = (int) vw;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = (int) (dw / ar);
                else
                    dw = (int) (dh * ar);
                break;
        }

        // align width
        int width = (mVideoWidth + mSurfaceAlign) & ~mSurfaceAlign;
        // The buffer takes the aligned width and the video height; the width rounds up to a
        // multiple of mSurfaceAlign + 1 when that is a power of two, e.g. 1270 with 15 becomes
        // 1280, and with 0 it is unchanged.
        mSurfaceHolder.setFixedSize(width, mVideoHeight);
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        // Scales the display width by the padding ratio, multiplying before dividing to keep
        // integer precision: with no padding, 1080 * 1280 / 1280 = 1080.
        lp.width = dw * width / mVideoWidth;
        lp.height = dh;
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }
    
    /**
     * Called by LibVLC with the decoded frame geometry; a zero area is ignored, so
     * changeSurfaceSize never receives it from here.
     */
    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        if (width * height == 0)
            return;

        // store video size
        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visible_height;
        mVideoVisibleWidth = visible_width;
        mSarNum = sar_num;
        mSarDen = sar_den;
        
        // The resize runs in the handleMessage of mVideoHandler rather than inside this callback.
        Message msg = mVideoHandler.obtainMessage(3);
        mVideoHandler.sendMessage(msg);
    }
    
    /*******VLC UI Handler******/
    private static class VideoPlayerHandler extends WeakHandler<VideoViewActivity> {
        public VideoPlayerHandler(VideoViewActivity owner) {
            super(owner);
        }

        /**
         * Only message 3 is handled, by resizing the owner's surface; a null owner ends the call.
         */
        @Override
        public void handleMessage(Message msg) {
        	VideoViewActivity activity = getOwner();
            if(activity == null) // WeakReference could be GC'ed early
                return;
            switch (msg.what) {
                case 3:
                	activity.changeSurfaceSize();
                	break;
            }

        }
    };
    
    /**
     * A field initializer, so it exists before onCreate even though it is declared after its first
     * use in setSurfaceSize.
     */
    public final Handler mVideoHandler = new VideoPlayerHandler(this);
    /*********for vlc ui handler end******/
    
    /*check wifi connected */
    @Override
    public void onWifiSignalStrengthChanged(int newStrength) {
    	// Two independent steps: a reconnect thread when the level is non-zero but the socket is
    	// down, and a stop or resume decision by level.
    	Log.d(TAG," Wifi signal strength is "+newStrength);
    	mWifiSignal = newStrength;
    	if( newStrength != 0 && !mSocketClient.getConnectState() ){
			// A new thread starts on each qualifying call. It sleeps 1 s before every attempt and
			// gives up silently after 8 attempts, about 9 s in all; an IOException from
			// ControlSock only moves on to the next try.
			new Thread(){  
				@Override
				public void run(){
					Log.d(TAG," connect thread is running ...  ");
					int retrycount = 0;
					// This local shadows the mSocketClient field and is fetched again before each
					// attempt.
					SocketClient mSocketClient = SocketClient.Client();
					do{ 
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if( retrycount >= 8 )
						{
							return;
						}
						retrycount++;
						try {
							mSocketClient = SocketClient.Client();
							if(!mSocketClient.getConnectState() ){
								mSocketClient.ControlSock();	
							}
						} catch (IOException e) { }
					}while( !mSocketClient.getConnectState() );
					Log.d(TAG," connect host is OK !!! ");
					// After reconnecting, isVLCStart is cleared, so the level-based branch below
					// stays off until setVLCstate(true) is called again.
					setVLCstate(false);
					if(IsWifiChange){
						IsWifiChange = false;
					}else{
						// Since IsWifiChange is never set true in this class, this branch posts
						// the command on every successful reconnect.
						sendHandleCMD(258,279,0);
					}	
				}
			}.start();
        }
    	// Level changes act only when the stream was started, an instance exists, the activity is
    	// not paused and dual stream is on.
    	if(isVLCStart && mLibVLC != null && !isPaused && isDualStreamOn){
    		
        	switch(newStrength){
    		// Level 0 also detaches the socket; level 1 only stops; levels 2 and 3 resume through
    		// playVLC, which still needs a connected socket.
    		case 0:
    			mSocketClient.detachConnect();
    			if(mLibVLC.isPlaying()){
   					Log.d(TAG,"---- Wifi is off and stop vlc ---- 0");
            		stopVLC(SURFACE_LINK_FAIL);
    			}
    			break;
    		case 1:
    			if( mLibVLC.isPlaying()){
    				Log.d(TAG,"---- Wifi is off and stop vlc ---- 1");
    				stopVLC(SURFACE_LINK_FAIL);
    			}
    			break;
    		case 2:
    			if(!mLibVLC.isPlaying()){
    				Log.d(TAG,"---- Wifi is on and play vlc ---- 2");
    				playVLC();
    			}
    			break;
    		case 3:
    			if(!mLibVLC.isPlaying()){
    				Log.d(TAG,"---- Wifi is on and play vlc ---- 3");
    				playVLC();
    			}
    			break;
    		default:
    			break;
    		    
    		}
    	}
    	
    }
    
    public boolean isWifiConnect()
    {
        // Returns the connected flag of the Wi-Fi network info.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();

    }
    
    public void refreshWifiSignalStrength(){
    	int rssi;
        // Maps the current RSSI into levels 0 to 3 and feeds the result through the same path the
        // receiver uses.
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        rssi = wifiInfo.getRssi();
        rssi = WifiManager.calculateSignalLevel(rssi, 4);
        
        onWifiSignalStrengthChanged(rssi);
    }
    
    public boolean checkWifiState()
    {
	 	// Enabled Wi-Fi refreshes the signal level and resumes playback when allowed; disabled
	 	// Wi-Fi detaches the socket and stops with the link-failure warning whatever
	 	// isDualStreamOn holds.
	 	boolean IsWifiEnable = false;
	    WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr.isWifiEnabled() == true) {
	        Log.d(TAG, " ---- wifi is enable ---- ");
			IsWifiEnable = true;
	        refreshWifiSignalStrength();
	        if(isVLCStart && mLibVLC != null && !isPaused && isDualStreamOn){
    			if(!mLibVLC.isPlaying()){
    				playVLC();
    			}
    		}
	    } else {
	        Log.d(TAG, "---- wifi is disable ----");
	        IsWifiEnable = false;
	        mSocketClient.detachConnect();
	        if(isVLCStart && mLibVLC != null && !isPaused){
	        	if( mLibVLC.isPlaying()){
		        	stopVLC(SURFACE_LINK_FAIL);
	        	}				
	        }
	    }
		return IsWifiEnable;
    }
    
    /**
     * Uses five levels (0 to 4), unlike the four used elsewhere, and returns -1 when there is no
     * BSSID.
     */
    public int obtainWifiStrength(){
    	int rssi = -1;
    	WifiManager localWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
        if (localWifiInfo.getBSSID() != null) {
            rssi = localWifiInfo.getRssi();
            rssi = WifiManager.calculateSignalLevel(rssi, 5);
        } 
        return rssi;
    }
    
    /**
     * The null guard keeps repeated onResume calls from registering twice; only
     * RSSI_CHANGED_ACTION is listened for.
     */
    private void registerWIFIReceiver() {	
        if(wifiSignalReceiver == null) {
            wifiSignalReceiver = new WifiSignalStrengthChangedReceiver(this);
            registerReceiver(wifiSignalReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        }
    }

    private void unregisterWIFIReceiver() {
    	if(wifiSignalReceiver != null){
    		unregisterReceiver(wifiSignalReceiver);
    	}
        // Clearing the field lets registerWIFIReceiver register again later.
        wifiSignalReceiver = null;

    }
    
    
    /**
     * Sleeps 200 ms on the calling thread, then opens the settings screen with request code 1;
     * onActivityResult reads what it returns.
     */
    public void startSettingActivity(){
    	Intent intent = new Intent();
    	intent.setClass(getApplicationContext(), SettingActivity.class);
    	Log.d(TAG, " ----------- TO activity setting  ------------------");
    	try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, 1);
    }
    
    /**
     * Moves the surface and the two full-screen bars into mAeeViewLand for full screen, and moves
     * the surface back on exit. addView throws if the view already has a parent, so calls must
     * alternate, starting with true.
     */
    public void setFullScreen(boolean isFullScreen){  //add fullscreen view for surfaceview
    	
    	if(isFullScreen == true){
    		mAeeViewLand.setBackground(null);
    		mVideoLayout.setLeft(0);
    		mCamInfoLayout.setWillNotDraw(true);
    		mStreamTitleLogo.setVisibility(View.INVISIBLE);
    		mCamInfoLayout.setVisibility(View.INVISIBLE);
    		mCamModeLayout.setVisibility(View.INVISIBLE);
    		mStreamBottomLayout.setVisibility(View.INVISIBLE);
    		mFullScreenTitleLayout.setVisibility(View.VISIBLE);
    		mFullScreenBottomLayout.setVisibility(View.VISIBLE);

    		// Removal must come before addView, since a view can have only one parent.
    		mVideoLayout.removeView(mSurface);
    		mAeeViewLand.addView(mSurface);
    		mStreamTitleLayout.removeView(mFullScreenTitleLayout);
    		mAeeViewLand.addView(mFullScreenTitleLayout);
    		mStreamInfoBarFullPhotosLayout.removeView(mFullScreenBottomLayout);
    		mAeeViewLand.addView(mFullScreenBottomLayout);
       	}else{
    		mAeeViewLand.setBackground(getResources().getDrawable(R.drawable.aee_view_background1));
    		mCamInfoLayout.setWillNotDraw(false);
    		mFullScreenTitleLayout.setVisibility(View.INVISIBLE);
    		mFullScreenBottomLayout.setVisibility(View.INVISIBLE);
    		mStreamTitleLogo.setVisibility(View.VISIBLE);
    		mCamInfoLayout.setVisibility(View.VISIBLE);
    		mCamModeLayout.setVisibility(View.VISIBLE);
    		mStreamBottomLayout.setVisibility(View.VISIBLE);
    		
    		mAeeViewLand.removeView(mSurface);
    		mVideoLayout.addView(mSurface);
    		mAeeViewLand.removeView(mFullScreenTitleLayout);
    		mAeeViewLand.removeView(mFullScreenBottomLayout);
    	}
    	
    }
    
    /**
     * Request code 1500; its result goes through the same onActivityResult as the settings screen.
     */
    public void startFullViewActivity(){
    	Intent intent = new Intent();
    	intent.setClass(this, VideoViewFullActivity.class);
		Log.d(TAG, " ----------- TO activity setting  ------------------");
		startActivityForResult(intent, 1500);
    }
    
    /**
     * Reads the three settings for every request code without checking it; the intent and its
     * extras must be non-null. Nothing is redrawn here, so the new values show at the next
     * ShowScreenText.
     */
    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent intent){
    	Log.d(TAG,"---- onActivityResult ----");
    	Bundle br = intent.getExtras();
    	
    	mCurVideoSize = br.getString("VideoSize");
    	mCurVideoFov = br.getString("VideoFov");
    	mCurPhotoSize = br.getString("PhotoSize");
    	
    }
    
    /**
     * While a recording or shot is in progress, the buttons and size label are left alone so the
     * recording image on mExecutBtn is kept; the remaining-time and file-count labels always
     * update.
     */
    public void VideoModeRefresh(){
    	if(!getCurExecutState()){
	    	mVideoModeBtn.setSelected(true);
	    	mVideoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_video_push1));
	    	mPhotoModeBtn.setSelected(false);
	    	mPhotoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_photo_nor1));
	    	mFastPhotoBtn.setSelected(false);
	    	mFastPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_fast_shot_nor1));
	    	mExecutBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_btn1));
	    	mCamSizeInfo.setText(DatabaseManager.mTextHashMap.get(mCurVideoSize));
	    	mCamFullScreenSizeInfo.setText(DatabaseManager.mTextHashMap.get(mCurVideoSize));

	    	mCamSizeLine.setImageDrawable(getResources().getDrawable(R.drawable.bar_1));
    	}
    	mCamRemainVal.setText(strVideoRemainTime);
    	mCamFileSum.setText(strVideoFileSum);
    	
    	mCamFullScreenFileNum.setText(strVideoFileSum);
    	mCamFullScreenRemainVal.setText(strVideoRemainTime);
    }
    
    /**
     * Unlike VideoModeRefresh, draws regardless of the execution state and right-aligns the size
     * label.
     */
    public void PhotoModeRefresh(){
	    	mVideoModeBtn.setSelected(false);
	    	mVideoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_video_nor1));
	    	mPhotoModeBtn.setSelected(true);
	    	mPhotoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_photo_push1));
	    	mFastPhotoBtn.setSelected(false);
	    	mFastPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_fast_shot_nor1));
	    	mExecutBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_btn));
	    	mCamSizeLine.setImageDrawable(getResources().getDrawable(R.drawable.bar_3));
	    	mCamSizeInfo.setText(DatabaseManager.mTextHashMap.get(mCurPhotoSize));
	    	mCamFullScreenSizeInfo.setText(DatabaseManager.mTextHashMap.get(mCurPhotoSize));

	    	mCamSizeInfo.setGravity(Gravity.RIGHT);
	    	mCamRemainVal.setText(strPhotoRemainFile);
	    	mCamFileSum.setText(strPhotoFileSum);
	    	
	    	mCamFullScreenFileNum.setText(strPhotoFileSum);
	    	mCamFullScreenRemainVal.setText(strPhotoRemainFile);

    }
    
    /**
     * Leaves both size labels unchanged and shows the photo counts.
     */
    public void FastModeRefresh(){
	    	mVideoModeBtn.setSelected(false);
	    	mVideoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_video_nor1));
	    	mPhotoModeBtn.setSelected(false);
	    	mPhotoModeBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_photo_nor1));
	    	mFastPhotoBtn.setSelected(true);
	    	mFastPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.state_btn_fast_shot_push1));
	    	mExecutBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_btn));

	    	mCamRemainVal.setText(strPhotoRemainFile);
	    	mCamFileSum.setText(strPhotoFileSum);

	    	mCamFullScreenFileNum.setText(strPhotoFileSum);
	    	mCamFullScreenRemainVal.setText(strPhotoRemainFile);
    }
    
    
    /**
     * Finds the recording icon each time and shows it, together with the recording image on the
     * execute button.
     */
    public void ViewExecutRefresh(){
    	
    	mExecutBtn.setImageDrawable(getResources().getDrawable(R.drawable.recording));
    	mRecordingIcon = (ImageView) findViewById(R.id.ids_recording_icon);
    	mRecordingIcon.setVisibility(ImageView.VISIBLE);
    }
    
    public void aeeExecutstopRefresh(){
    	mExecutBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_btn1));
    	mRecordingIcon = (ImageView) findViewById(R.id.ids_recording_icon);
    	mRecordingIcon.setVisibility(ImageView.INVISIBLE);
    }
    
   
    /**
     * LibVLC reports hardware acceleration errors here; no action is taken.
     */
    @Override
	public void eventHardwareAccelerationError() {
  
	}
    
	class Task extends TimerTask {
		int flag = 0;
		boolean isRece = false;
		int times = 1; 
		
		@Override
		public void run() {

		}
	}
	
	/**
	 * Only logs.
	 */
	public void switchTo(int to,int param){
		Log.d(TAG,"switchTo type = "+to+", params = "+param + " mCurConStatus = " + mCurConnectStatus);
	}

	private void switchExeState( int toState){
		Log.d(TAG, "******switchExeState toState = "+toState+" mCurExecuteStatus = "+mCurExecuteStatus );
	}
	
	public String getCurDVMode(){
		Log.d(TAG, "current mode is " + mCurDVMode);
		return mCurDVMode;
	}
	
	/**
	 * Example: pausing in "PHOTO" leaves mSaveDVMode "PHOTO"; a later setCurDVMode("VIDEO") stores
	 * "PHOTO" and clears the save, and the call after that stores its own argument.
	 */
	public void setCurDVMode( String mode ){
		if (mSaveDVMode != null) {
			mode = mSaveDVMode;
			mSaveDVMode = null;
		}
		mCurDVMode = mode;		
	}
	
	public boolean getCurExecutState(){
		return isExecuting;
	}
	
	public void setCurExecutstate(boolean state){
		isExecuting = state;
	}
	
	public void setCurRecordTime(long param){
		mCurRecordTime = param;
	}
	
	public long getCurRecordTime(){
		return mCurRecordTime;
	}
	
	public void setDualStreamState(boolean param){
		isDualStreamOn = param;
	}
	
	public boolean getDualStreamState(){
		return isDualStreamOn;
	}
	
	/*for rec count and timer*/
	public void sendMessageForTimeCount(){
		// Each call makes a new Timer without cancelling the previous one, so the stop methods
		// reach only the latest. The task sends message 1 to mRechandler every 1000 ms, first
		// after 1000 ms, from the timer's thread.
		rectime = new Timer();		
		rectime.schedule(new TimerTask(){  
            @Override
            public void run(){
                mRechandler.sendEmptyMessage(1); 
            }
		}, 1000, 1000);
	}
	
	public void stopRecnoneTimeCount(){
		// The timer is cancelled first, then message 0 is sent and both time labels reset to
		// "00:00"; the calling thread then blocks 200 ms.
		rectime.cancel();
		mRechandler.sendEmptyMessage(0);
		mRecordTime.setText("00:00");
		mCamFullScreenRecordTime.setText("00:00");
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void stopRecTimeCount(){
		mRechandler.sendEmptyMessage(0);
		// Unlike stopRecnoneTimeCount, the timer is cancelled only when getResReceiveStatus() is
		// false; otherwise it keeps ticking while the labels reset.
		if(!mSocketClient.getResReceiveStatus()){
			rectime.cancel();
		}
		mRecordTime.setText("00:00");
		mCamFullScreenRecordTime.setText("00:00");
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void updateDvInfo(String recv ){
		// Parses an info string of seven semicolon-separated fields: percent space, record space,
		// photo space, video count, photo count, audio count and list count. Example:
		// "50;01:20:00;300;12;40;0;52" sets strVideoRemainTime "01:20:00", strPhotoRemainFile
		// "300", strVideoFileSum "12" and strPhotoFileSum "40"; the rest are only logged. At least
		// six semicolons are needed, since indexOf returns -1 otherwise and substring throws.
		Log.d(TAG,"---- dv info = " + recv );
		if(recv != null){

			String per_space = null;
			String rec_space = null;
			String pho_space = null;
			String video_sum = null;
			String photo_sum = null;
			String audio_sum = null;
			String list_sum = null;

			int start = recv.indexOf(";" , 0 );
			per_space = recv.substring(0 , start);

			int end = recv.indexOf( ";" , start + 1 );
			rec_space = recv.substring(start + 1, end);

			// Each field starts one past the previous separator.
			start = end;
			end = recv.indexOf( ";" , start + 1 );
			pho_space = recv.substring(start + 1, end);

			start = end;
			end = recv.indexOf( ";" , start + 1 );
			video_sum = recv.substring(start + 1, end);

			start = end;
			end = recv.indexOf( ";" , start + 1 );
			photo_sum = recv.substring(start + 1, end);

			start = end;
			end = recv.indexOf( ";" , start + 1 );
			audio_sum = recv.substring(start + 1, end);

			start = end;
			// The last field takes everything after the sixth separator, including any further
			// semicolons.
			list_sum = recv.substring(start + 1);
			Log.d(TAG,"#percent space = "+per_space+"#photo space = "+pho_space+"#record_space = "+rec_space+
					"#video_sum = "+video_sum+"#photo_sum = "+photo_sum+"#audio_sum = "+audio_sum+
					"#list_sum = "+list_sum);

			strVideoRemainTime = rec_space;
			strPhotoRemainFile = pho_space;
			strVideoFileSum = video_sum;
			strPhotoFileSum = photo_sum;
			
			// Message 7 lets mHandler redraw with the new strings; null input posts nothing.
			mHandler.sendEmptyMessage(7);
		}
	}

}
