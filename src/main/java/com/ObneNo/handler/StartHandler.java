/*
 * Handles the start page's message 1, and every other message code is ignored. With Wi-Fi off it
 * calls StartPreviewActivity with "wifi off" at once. Otherwise a new thread retries the socket
 * connection up to 10 times, 400 ms apart, and passes "wifi on" at the first success or "wifi off"
 * once every attempt has failed.
 */
package com.ObneNo.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ObneNo.activities.StartPageActivity;
import com.ObneNo.network.SocketClient;

public class StartHandler extends Handler {
	private static final String TAG = StartHandler.class.getSimpleName() ;
	private StartPageActivity mStartPageActivity = null ;
	private SocketClient mSocketClient = null ;
	private String WifiState = null ;

	private static final String WifiOn = "wifi on" ;
	private static final String WifiOff = "wifi off" ;

	public StartHandler(StartPageActivity activity) {
		mStartPageActivity = activity ;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case 1:

			// 判断wifi是否打开
			if (!mStartPageActivity.checkWifiState())
			{
				Log.d(TAG," ---- wifi is off ---- ");
				mStartPageActivity.StartPreviewActivity(WifiOff);
				break;
			}else{
				new Thread(){
					@Override
					public void run()
					{
						Log.d(TAG," connect thread is running ...  ");
						int count = 0 ;
						// This local client shadows the field of the same name, which this thread
						// leaves untouched.
						SocketClient mSocketClient = SocketClient.Client();
						// At worst this takes 10 attempts with 400 ms of sleep each, so about 4
						// seconds plus the time connectingSocket itself takes.
						while (count < 10)
						{
							count++ ;
							mStartPageActivity.connectingSocket();
							try
							{
								Thread.sleep(400);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							
							if(mSocketClient.getConnectState())
							{
								Log.d(TAG," connect host is OK !!! ");
								WifiState = WifiOn;
								mStartPageActivity.StartPreviewActivity(WifiState);
								// Thread.interrupted clears this thread's interrupt flag, and its
								// returned value is ignored.
								Thread.interrupted();
								return ;
							}
							else
							{
								continue ;
							}
						}// end of while()
							
						Log.d(TAG," connect host is fail !!! ");
						WifiState = WifiOff ;
						mStartPageActivity.StartPreviewActivity(WifiState);
						Thread.interrupted();
					}
					
				}.start();
			}
			
			break;

		default:
			break;
		}
	}
}
