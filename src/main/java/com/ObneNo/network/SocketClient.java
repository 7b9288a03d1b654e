/*
 * Keeps one shared control connection to the camera. sendCommand writes a command, and the reader
 * thread that ControlSock starts splits incoming bytes into answer lines for takeAnswer.
 * startRespondsThread waits on its own thread in awaitAnswer and hands the result to the listener.
 * All bookkeeping is guarded by this object's monitor, and every change that can end a wait calls
 * notifyAll. An answer counts as lost after a full read timeout past its send, after an unreadable
 * line, or when the connection is replaced or dropped.
 */
package com.ObneNo.network;

import android.util.Log;

import com.AerialVdieo.communication.RequestRespondsFinished;
import com.ObneNo.activities.VideoViewActivity;
import com.ObneNo.config.ConfigKeyValue;
import com.ObneNo.config.ParseConfigThread;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one link to the camera. A command goes out on the control connection as the line "cmd", or
 * "cmd option" for a setting, and the camera answers each with one line "cmd rval [text]": rval 0
 * when it took the command, below 0 when it refused it. A reader thread reads every answer. The
 * config comes over HTTP through ParseConfigThread, as lines "name=value|option|option...".
 * The properties camera.host, camera.control.port and camera.http.port point both at a camera
 * other than the one at 192.168.42.1.
 */
public class SocketClient {
	private static final String TAG = SocketClient.class.getSimpleName();
	private static final int CONTROL_PORT = 7878;
	private static final int CONNECT_TIMEOUT = 2000;
	// The read timeout for an answer, set on the socket.
	private static final int READ_TIMEOUT = 3000;

	private static SocketClient mClient = null;

	public final Map<String, ConfigKeyValue> ConfigHash = new ConcurrentHashMap<String, ConfigKeyValue>();

	private ConnectToHost mSocket = null;
	private OutputStream mOut = null;
	private volatile RequestRespondsFinished mListener = null;
	private VideoViewActivity mPreviewActivity = null;

	// Commands sent and not yet answered, with the read during which each was sent.
	private final Map<Integer, Integer> mSent = new HashMap<Integer, Integer>();
	// Answers not yet handed on, by command.
	private final Map<Integer, String> mAnswers = new HashMap<Integer, String>();
	// Commands a responds thread waits for, and those of them whose answer is lost.
	private final Set<Integer> mAwaited = new HashSet<Integer>();
	private final Set<Integer> mLost = new HashSet<Integer>();
	private int mReads = 0;
	private boolean mCurrBusy = false;
	private boolean mSettingTaken = false;
	private volatile boolean mConfigResult = false;

	public static synchronized SocketClient Client() {
		if (mClient == null) {
			mClient = new SocketClient();
		}
		return mClient;
	}

	/**
	 * The listener that acts on the answers startRespondsThread waits for.
	 */
	public void setRespondsListener(RequestRespondsFinished listener) {
		mListener = listener;
	}

	public void setPreviewActivity(VideoViewActivity activity) {
		mPreviewActivity = activity;
	}

	public void ControlSock() throws IOException {
		// Host and port are read on every call, so properties set beforehand take effect.
		// Connecting happens outside the lock, so senders are not blocked meanwhile.
		InetAddress host = InetAddress.getByName(System.getProperty("camera.host", "192.168.42.1"));
		ConnectToHost socket = ConnectToHost.connectToHost(host,
				Integer.getInteger("camera.control.port", CONTROL_PORT), CONNECT_TIMEOUT);
		socket.setSoTimeout(READ_TIMEOUT);
		synchronized (this) {
			detachConnect();
			mSocket = socket;
			mOut = socket.getOutputStream();
			// Answers awaited on the old connection are lost.
			mLost.addAll(mAwaited);
			// Marking them lost is needed because mSocket is set again, so awaitAnswer would not
			// end on its own; the old sent and answer entries go with the old connection.
			mSent.clear();
			mAnswers.clear();
		}
		new Thread("camera answers") {
			@Override
			public void run() {
				readAnswers(socket);
			}
		}.start();
	}

	public synchronized boolean getConnectState() {
		return mSocket != null;
	}

	public synchronized void detachConnect() {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
			mOut = null;
		}
		// notifyAll runs even with no socket, which wakes every awaitAnswer so it returns with no
		// answer.
		notifyAll();
	}

	/**
	 * Returns 0 once the command is sent, or -1 when there is no connection and nothing was sent.
	 * A failed write drops the connection and throws.
	 */
	public synchronized int sendCommand(int cmd, String param) throws IOException {
		if (mSocket == null) {
			Log.d(TAG, "not connected, command " + cmd + " not sent");
			return -1;
		}
		String line = (param == null) ? cmd + "\n" : cmd + " " + param + "\n";
		// A stale answer from an earlier send of the same command is dropped so the new waiter
		// cannot take it, and the current read number is kept for answersTimedOut.
		mAnswers.remove(cmd);
		mSent.put(cmd, mReads);
		if (isSetting(cmd)) {
			// Cleared so a mark left by an earlier setting cannot clear the busy flag meant for
			// this one.
			mSettingTaken = false;
		}
		try {
			mOut.write(line.getBytes(StandardCharsets.UTF_8));
			mOut.flush();
		} catch (IOException e) {
			// The mSent entry stays, but with mSocket null a responds thread for it returns at
			// once with no answer.
			detachConnect();
			throw e;
		}
		return 0;
	}

	/**
	 * Waits on a thread for the answer to cmd, then hands it, or its absence, to the listener. A
	 * command that was not sent has no answer to wait for.
	 */
	public void startRespondsThread(final int cmd) {
		synchronized (this) {
			// Nothing is pending when sendCommand returned -1, when the answer was already handed
			// on, or after a reconnect cleared both maps.
			if (!mSent.containsKey(cmd) && !mAnswers.containsKey(cmd)) {
				return;
			}
			mAwaited.add(cmd);
			mLost.remove(cmd);
		}
		new Thread("responds " + cmd) {
			@Override
			public void run() {
				handOn(cmd, awaitAnswer(cmd));
			}
		}.start();
	}

	public synchronized boolean getResReceiveStatus() {
		return !mAwaited.isEmpty();
	}

	public synchronized boolean getCurrBusyFlag() {
		return mCurrBusy;
	}

	/**
	 * A setting's answer that came before the flag was set clears it at once.
	 */
	public synchronized void setCurrBusyFlag(boolean busy) {
		// Example: the setting's answer arrives first, so takeAnswer finds mCurrBusy false and
		// sets mSettingTaken, and this call then stores false. Otherwise true is stored and
		// takeAnswer clears it later.
		mCurrBusy = busy && !mSettingTaken;
		mSettingTaken = false;
	}

	public void startConfigThread() {
		mConfigResult = false;
		new ParseConfigThread(this).start();
	}

	public void parseConfig(String config) {
		for (String line : config.split("\n")) {
			int eq = line.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			// Example: "name=a|b|c" gives stateVal "a" and options "b" and "c". The value is
			// trimmed but the name is not, and a repeated name replaces the earlier entry.
			String[] values = line.substring(eq + 1).trim().split("\\|");
			ConfigKeyValue item = new ConfigKeyValue(this);
			item.name = line.substring(0, eq);
			item.stateVal = values[0];
			item.option = Arrays.copyOfRange(values, 1, values.length);
			ConfigHash.put(item.name, item);
		}
		mConfigResult = true;
	}

	public boolean getConfigResult() {
		return mConfigResult;
	}

	public void setConfigresult(boolean result) {
		mConfigResult = result;
	}

	public ConfigKeyValue getConfigValue(String name) {
		return ConfigHash.get(name);
	}

	// The setting commands, 301 to 316.
	private static boolean isSetting(int cmd) {
		return cmd > 300 && cmd < 317;
	}

	private void readAnswers(ConnectToHost socket) {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			while (true) {
				int read;
				synchronized (this) {
					if (mSocket != socket) {
						return;
					}
					read = ++mReads;
				}
				int c;
				try {
					c = in.read();
				} catch (SocketTimeoutException e) {
					answersTimedOut(read);
					continue;
				}
				if (c < 0) {
					break;
				}
				if (c == '\n') {
					takeAnswer(new String(line.toByteArray(), StandardCharsets.UTF_8).trim());
					line.reset();
				} else {
					line.write(c);
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "control connection ended: " + e);
		}
		synchronized (this) {
			// Only the current connection is dropped, so an old reader never closes a newer
			// socket.
			if (mSocket == socket) {
				detachConnect();
			}
		}
	}

	// A read that timed out began after these commands were sent: their answers are late.
	private synchronized void answersTimedOut(int read) {
		// Example: a command is sent during read 5. A timeout of read 5, which may have begun just
		// before the send, is ignored, while a timeout of read 6 marks it lost, so each command
		// gets at least one full READ_TIMEOUT.
		for (int cmd : mAwaited) {
			Integer sentDuring = mSent.get(cmd);
			if (sentDuring != null && sentDuring < read) {
				mLost.add(cmd);
			}
		}
		notifyAll();
	}

	private void takeAnswer(String line) {
		// The limit of 3 keeps the text whole: "261 0 1" gives cmd 261, rval 0 and text "1".
		String[] part = line.split(" ", 3);
		int cmd;
		int rval;
		try {
			cmd = Integer.parseInt(part[0]);
			rval = Integer.parseInt(part[1]);
		} catch (RuntimeException e) {
			Log.d(TAG, "unreadable answer: " + line);
			synchronized (this) {
				// The line cannot be matched to a command, so every awaited answer is marked lost.
				mLost.addAll(mAwaited);
				notifyAll();
			}
			return;
		}
		synchronized (this) {
			mSent.remove(cmd);
			mAnswers.put(cmd, line);
			notifyAll();
		}
		// Any setting answer, refused or taken, either clears the busy flag or leaves the mark for
		// setCurrBusyFlag. A taken one first reloads the config on this reader thread, so further
		// answers are read only after that.
		if (isSetting(cmd)) {
			if (rval == 0) {
				// The camera took the setting: fetch the config, so ConfigHash holds the new value.
				new ParseConfigThread(this).run();
			}
			synchronized (this) {
				if (mCurrBusy) {
					mCurrBusy = false;
				} else {
					mSettingTaken = true;
				}
			}
		}
	}

	private synchronized String awaitAnswer(int cmd) {
		try {
			while (!mAnswers.containsKey(cmd) && !mLost.contains(cmd) && mSocket != null) {
				wait();
			}
		} catch (InterruptedException e) {
			Log.d(TAG, "stopped waiting for " + cmd);
		}
		mAwaited.remove(cmd);
		mLost.remove(cmd);
		return mAnswers.remove(cmd);
	}

	private void handOn(int cmd, String answer) {
		RequestRespondsFinished listener = mListener;
		if (listener == null) {
			return;
		}
		if (answer == null) {
			listener.onRespondsFailed(cmd);
		} else {
			String[] part = answer.split(" ", 3);
			// parseInt cannot fail here, since takeAnswer stores only lines whose rval parsed.
			listener.onRespondsFinished(cmd, Integer.parseInt(part[1]), part.length > 2 ? part[2] : null);
		}
	}
}
