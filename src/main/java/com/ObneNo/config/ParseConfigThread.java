/*
 * Background thread that fetches the camera's configuration with one HTTP GET and hands the whole
 * response text to the socket client's parseConfig. A malformed URL or any I/O failure, including
 * a 3-second connect or read timeout, is printed and the thread ends without calling parseConfig.
 */
package com.ObneNo.config;

import android.util.Log;

import com.ObneNo.network.SocketClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParseConfigThread extends Thread {

	private String TAG = "ParseConfigThread";
	private boolean stopRequested = false;
	private SocketClient mSocketClient = null;
	private URL url = null;

	public ParseConfigThread(SocketClient socketClient) {
		mSocketClient = socketClient;
	}

	public void requestStop() {
		stopRequested = true;
	}

	@Override
	public void run() {
		Log.d(TAG, " ParseConfigThread start ...... ");
		HttpURLConnection urlConn = null;
		try {
			StringBuilder config = new StringBuilder();
			url = new URL("http", System.getProperty("camera.host", "192.168.42.1"),
					Integer.getInteger("camera.http.port", 80), "/pref/config");

			// get data
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(3000);											  //连接超时：3000毫秒
			urlConn.setReadTimeout(3000);												  //读取超时：3000毫秒
			urlConn.setRequestProperty("Connection", "Keep-Alive");   					  //保持长连接状态
			urlConn.setRequestMethod("GET");										      //设置请求数据类型
			urlConn.connect();

			InputStreamReader in = new InputStreamReader(urlConn.getInputStream(), "UTF-8");
			int tmp = 0;
			// Reads the UTF-8 decoded body one character at a time until read returns -1 at end of
			// stream, so an empty body passes an empty string to parseConfig.
			tmp = in.read();
			while (tmp != -1) {
				config.append((char) tmp);
				tmp = in.read();
			}

			urlConn.disconnect();
			in.close();

			requestStop();
			Log.d(TAG,"config.toString = "+config.toString());
			int length = config.length();
			Log.d(TAG,"config length  =  "+length);
			String str = config.toString();
			mSocketClient.parseConfig(str);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also releases the connection and its stream when a read fails midway.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
}
