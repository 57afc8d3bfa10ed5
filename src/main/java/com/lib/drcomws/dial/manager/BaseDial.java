/*
 * Wraps a native library object (Jni) to run a Wi-Fi portal-authentication client: startup checks
 * and initialization, fetching the portal protocol for the current network, polling online status,
 * login and logout, AP identification, network diagnosis and server-strategy queries. Native calls
 * answer through callback objects, and their results are turned into listener calls posted on a
 * static Handler. The protocol fetch sits at the centre: getStatus queues a pending request and
 * calls getAuthProtocol while isGetAuthProtocol is false, and a successful fetch parses the
 * protocol type into mProtocolType before the queue is drained, so mixStatusType maps later status
 * codes with that type. A broadcast receiver registered by initDial starts a protocol fetch when
 * Wi-Fi connects with an IP and stops polling when it disconnects. The context and both listener
 * maps are static, so every instance shares them.
 */
package com.lib.drcomws.dial.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.drcomws.dial.Jni;
import com.lib.drcomws.dial.Obj.APInfo;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.AuthProtocolParam;
import com.lib.drcomws.dial.Obj.DiagnoseResult;
import com.lib.drcomws.dial.Obj.DialServerStrategyInfo;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.LoginParam;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Obj.ServiceKindInfo;
import com.lib.drcomws.dial.Obj.Verify.VerifyObj;
import com.lib.drcomws.dial.Tool.CopyFile;
import com.lib.drcomws.dial.Tool.DrAES128;
import com.lib.drcomws.dial.Tool.DrSettingManager;
import com.lib.drcomws.dial.Tool.LogfileTool;
import com.lib.drcomws.dial.callback.JniGetAuthProtocolCallback;
import com.lib.drcomws.dial.callback.JniGetStatusCallback;
import com.lib.drcomws.dial.callback.JniIdentifyAPCallback;
import com.lib.drcomws.dial.callback.JniLoginCallback;
import com.lib.drcomws.dial.callback.JniLogoutCallback;
import com.lib.drcomws.dial.callback.JniNetworkDiagnoseCallBack;
import com.lib.drcomws.dial.callback.JniSaveConfigCallBack;
import com.lib.drcomws.dial.callback.JniSaveSDKVerifyConfigCallBack;
import com.lib.drcomws.dial.callback.JniStopGetStatusCallback;
import com.lib.drcomws.dial.callback.JnihasDialServerStrategyCallBack;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.networkCheckCallback;
import com.lib.drcomws.dial.interfaces.onGetAuthProtocalListener;
import com.lib.drcomws.dial.interfaces.onHasDialServerStrategyLinstener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.interfaces.onNerworkDiagnoseListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;
import com.lib.drcomws.dial.net.NetstatusListener;
import com.lib.drcomws.dial.wifi.DrWifiToolManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDial {
	/**
	 * Joined with the native auth version in getVersion, so a native version "X" is reported as
	 * "2.4.0_X".
	 */
	private final String sdkVersion = "2.4.0";
	private static final String TAG = "sdkdemo_drcom.2x";
	private static final String mDbName = "thirdprot.db";


	/**
	 * Created when the class is first initialized, so it is bound to the Looper of that thread;
	 * every listener callback in this class is posted through it and runs on that thread.
	 */
	private static Handler mHandler = new Handler();
	protected static Context mContext;
	private GroupReceiver mGroupReceiver;

	/**
	 * Listeners are keyed by their hashCode, so registering the same object twice keeps one entry,
	 * and a second object with an equal hash code replaces the first.
	 */
	private static Map<Integer, IStateChangeListener> mStateChangeListenerMap = new HashMap<>();
	private static Map<Integer, IGetProtalinfoListener> mProtalinfoListenerMap = new HashMap<>();

	/**
	 * Static, so setRefreshStatusTime changes the period for all instances; the loop reads it
	 * before each sleep.
	 */
	private static long REFLASH_STATUS_TIMER = 1000*30;

	private static final String[] SIGNLIST={"-1232312801","-1340291574","-780365600","414728444","-2062455696","1499371792"};


	private Jni mJni;
	/**
	 * Until a protocol has been fetched, this value matches no branch in mixStatusType, so every
	 * status maps to 3584. getAuthProtocol first stores the native call's return value here, and a
	 * successful fetch then overwrites it with the parsed protocol type.
	 */
	private int mProtocolType = 3584;
	/**
	 * True only after a successful protocol fetch; getStatus uses it to skip the fetch, and every
	 * failure path and getAllNetworkStatus set it back to false.
	 */
	private boolean isGetAuthProtocol = false;
	public BaseDial(Context context) {
		// The application context goes into a static field, so the most recently constructed
		// instance decides the context used by every instance and by the static helpers.
		mContext = context.getApplicationContext();
		mJni = new Jni();
	}

	/**
	 * A null listener is ignored. unRegistListener removes by a context's hashCode, so removal
	 * only matches a listener whose hash code equals that context's, for example when the context
	 * object is itself the listener.
	 */
	protected void setStateChangeListener(IStateChangeListener mIStateChangeListener) {
		try {
			if (mIStateChangeListener != null)
				mStateChangeListenerMap.put(mIStateChangeListener.hashCode(), mIStateChangeListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Same keying and null handling as setStateChangeListener, but for portal-info listeners.
	 */
	protected void setProtalinfoListener(IGetProtalinfoListener mIGetProtalinfoListener) {
		try {
			if (mIGetProtalinfoListener != null)
				mProtalinfoListenerMap.put(mIGetProtalinfoListener.hashCode(), mIGetProtalinfoListener);
		} catch (Exception e) {
		}
	}

	protected void initDial(int loglevel,boolean isDebug) {
		// The order matters: the receiver is registered first, the database file is put in place
		// before native init, and the app-key check runs before NativeInit. The results of both
		// checks are only logged and never stop the rest of the setup.
		initReceiver();
		setDB();
		Log.i(TAG,"检验KEY result:"+verify());
		Log.i(TAG,":"+initParm(loglevel,isDebug));
		// The native layer hands back configuration bytes for the Java side to persist; they are
		// decoded with the platform default charset.
		mJni.setSaveConfigCallback(new JniSaveConfigCallBack() {
			@Override
			public void onSaveConfigCallBack(byte[] bytes) {
				Log.v(TAG, "onSaveConfigCallBack:" + new String(bytes));
				DrSettingManager.getInstance().saveConfig2(new String(bytes));
			}
		});
		mJni.setSaveSDKVerifyConfigCallback(new JniSaveSDKVerifyConfigCallBack() {
			@Override
			public void onSaveSDKVerifyConfigCallBack(byte[] bytes) {
				Log.v(TAG, "onSaveSDKVerifyConfigCallBack:" + new String(bytes));
				DrSettingManager.getInstance().saveVerifyConfig(new String(bytes));
			}
		});

		// When there is no network at startup, listeners get a NotNet end event right away instead
		// of waiting for a broadcast.
		if(DrNetWorkUtil.getCurrentNetworkType(mContext) == DrNetWorkUtil.NetworkType.NotNet)
		onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.NotNet);
	}

	/**
	 * File.length returns 0 both for a missing file and for an empty one, so the bundled database
	 * is copied on first run and whenever the target is empty, and a non-empty existing file is
	 * kept. A copy failure is printed and the path is still logged.
	 */
	private void setDB(){
		String copyFilePath = new LogfileTool().newFile("DuodianDB", mDbName);
        try {
			if(new File(copyFilePath).length()==0){
				CopyFile.getSingleCopyFile(mContext).copyBigDataToSD(copyFilePath, mDbName);
				Log.i(TAG, "NativeInit copy new DB to:"+copyFilePath);
			}
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "copyFilePath:"+copyFilePath);
	}
	/**
	 * Builds {"verify":{timestamp,encodestr},"appver":{...},"strparam":...} for NativeInit. The
	 * timestamp is in seconds, and encodestr is the MD5 of the int signature hash joined as text
	 * to that timestamp: with sign -5 and timestamp "1000" it hashes "-51000". Returns false on a
	 * JSONException or when the native call returns false.
	 */
	private boolean initParm(int loglevel,boolean isDebug){
		long timestamp = System.currentTimeMillis() / 1000;
        String timestampStr = String.valueOf(timestamp);
        String encodestr = DrAES128.toMd5(getSign() + timestampStr);
		boolean result = false;
		try {
			JSONObject objverify = new JSONObject();
			objverify.put("timestamp", timestampStr);
			objverify.put("encodestr", encodestr);

			JSONObject objapp = new JSONObject();
			objapp.put("cver1", "1");
			objapp.put("cver2", "2.2");
			objapp.put("installPath", "");
			objapp.put("LogLevel", loglevel);
			if(isDebug){
				// runningEnv is 0 for debug builds and 1 otherwise.
				objapp.put("runningEnv", 0);
			}else {
				objapp.put("runningEnv", 1);
			}

			JSONObject json = new JSONObject();
			json.put("verify", objverify);
			json.put("appver", objapp);
			// When DrSettingManager reports that a sync is needed, the older parameter object is
			// sent instead of the current config.
			if(DrSettingManager.getInstance().isNeed2Syc()){
				json.put("strparam", DrSettingManager.getInstance().getOldParamJSONObject());
			}else {
				json.put("strparam", DrSettingManager.getInstance().getConfigJsonobj());
			}

			String strParam = json.toString();
			Log.d(TAG, "NativeInit json:"+strParam);
			result = mJni.NativeInit(strParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * With no saved verify config (an empty string), only the initcheck part is sent. Otherwise
	 * the saved config is parsed back into a ConfigBean and sent with it. Both branches take the
	 * app key from the manifest meta-data, with enablecheck 1 and this app's package name.
	 */
	private boolean verify(){
		String configStr = DrSettingManager.getInstance().getVerifyConfig();
		boolean result = false;
		if(configStr.equals("")){
			Gson gson = new Gson();
			VerifyObj.InitcheckBean initcheckBean = new VerifyObj.InitcheckBean();
			initcheckBean.setAppkey(getVerifyUserKey());
			initcheckBean.setEnablecheck(1);
			initcheckBean.setPackagename(mContext.getPackageName());
			VerifyObj verifyObj = new VerifyObj();
			verifyObj.setInitcheck(initcheckBean);
			String initCheckStr = gson.toJson(verifyObj);
			result = mJni.checkAppkey(initCheckStr);
			Log.i(TAG,"初始化应用的AppKey:"+initCheckStr+",结果："+result);
		}else {
			Gson gson = new Gson();
			VerifyObj.ConfigBean configBean = gson.fromJson(configStr, VerifyObj.ConfigBean.class);
			VerifyObj.InitcheckBean initcheckBean = new VerifyObj.InitcheckBean();
			initcheckBean.setAppkey(getVerifyUserKey());
			initcheckBean.setEnablecheck(1);
			initcheckBean.setPackagename(mContext.getPackageName());
            VerifyObj verifyObj = new VerifyObj();
            verifyObj.setConfig(configBean);
            verifyObj.setInitcheck(initcheckBean);
            String jsonStr = gson.toJson(verifyObj);
			result = mJni.checkAppkey(jsonStr);
			Log.i(TAG,"初始化应用的AppKey:"+jsonStr+",结果："+result);
		}
		return result;
	}

	protected String getVersion() {
		String version = mJni.getAuthVersion();
		Log.d(TAG, "getAuthVersion:"+version);
		return sdkVersion+"_"+version;
	}

	/**
	 * These three writers pass their argument straight to the native layer.
	 */
	protected void writeDialLog(String MD5) {
		mJni.writeDialLog(MD5);
	}

	protected void writeNetworkDiagnoseLog(String downloadAddress) {
		mJni.writeNetworkDiagnoseLog(downloadAddress);
	}

	protected void writeProtocolCollectLog(String downloadAddress) {
		mJni.writeProtocolCollectLog(downloadAddress);
	}

	/**
	 * 获取portal协议
	 */
	protected void getAuthProtocol() {
		//portal协议回调
		JniGetAuthProtocolCallback mJniGetAuthProtocolCallback = new JniGetAuthProtocolCallback() {
			
			@Override
			public void onGetAuthProtocolCallBack(int ret) {
				// A ret of 5 is treated as success; any other value runs the failure path with ret
				// passed on as the error code.
				Log.d(TAG, "authProtocolCallback --->ret:" + ret);
				// The protocol info is parsed before the listeners run, so mProtocolType is already
				// set when they go on to fetch the status.
				if (ret == 5) {
					isGetAuthProtocol = true;
					getAuthProtocolInfo();
					// Queued status requests resume only after getAuthProtocolInfo has returned.
					// That method reports no outcome back here, so they get onSuccess even when
					// its parsing failed.
					if (mListOnGetAuthProtocalListener != null) {
						for (int i = 0;i<mListOnGetAuthProtocalListener.size();i++) {
							mListOnGetAuthProtocalListener.get(i).onSuccess();
						}
						mListOnGetAuthProtocalListener.clear();
					}
				}else {
					// On failure the portal listeners are told first with ret, and then each
					// queued status request gets onFail.
					Log.i(TAG, "取协议失败:" + ret);
					isGetAuthProtocol = false;
					doGetAuthProtocolFailed(ret);
					failQueuedAuthProtocolListeners();
				}
			}
		};

		// checkNetStatus answers through exactly one of these callbacks. Only Wi-Fi with a good IP
		// goes on to the native fetch; no network and mobile data fail at once with 3712 and 2632,
		// which OnFail listeners receive as they are.
		DrWifiToolManagement.getInstance(mContext).checkNetStatus(new NetstatusListener() {
			@Override
			public void onWifiStatusCallBack(boolean GoodNetworkWithIP) {
				Log.i(TAG, "-checkNetStatus-onWifiStatusCallBack-hasIp：" +GoodNetworkWithIP);
				if(GoodNetworkWithIP){
					Log.i(TAG, "wifi信号好且有IP 再去取Protocol");
					if("".equals(DrWifiToolManagement.getIpAddress(mContext)) || "0.0.0.0".equals(DrWifiToolManagement.getIpAddress(mContext))){
						setGetAuthProtocolNoIP();
					}else {
						AuthProtocolParam param = new AuthProtocolParam();
						param.setStrBSSID(DrWifiToolManagement.getCurrentBSSID(mContext));
						param.setStrDNSIP(DrWifiToolManagement.getDNS(mContext));
						param.setStrSSID(DrWifiToolManagement.getCurrentSSID(mContext));
						param.setStrWiFiIP(DrWifiToolManagement.getIpAddress(mContext));
						// The gateway comes from setStrGateway and is an empty string unless it
						// was set.
						param.setStrGateway(strGateway);
						param.setNeedVerify(0);
						param.setStrDNSIP2(DrWifiToolManagement.getDNS2(mContext));
						Gson mGson = new Gson();
						try {
							Log.i(TAG, "取协议输入参数json：" + mGson.toJson(param));
							// If the native call throws, the exception is dropped and no listener
							// is called from here.
							mProtocolType = mJni.getAuthProtocol(mGson.toJson(param), mJniGetAuthProtocolCallback);
						} catch (Exception mException) {
						}
					}
				}else {
					Log.i(TAG, "wifi信号不好且没有IP");
					setGetAuthProtocolNoIP();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onNonet() {
				Log.i(TAG, "取协议 无网络");
				doGetAuthProtocolFailed(3712);
				failQueuedAuthProtocolListeners();
			}

			@Override
			public void onMobilenetStatusCallBack(boolean GoodNetworkWithIP) {
				Log.i(TAG, "3G信号 getAuthProtocol() 返回DrCOM_FAIL");
				doGetAuthProtocolFailed(2632);
				failQueuedAuthProtocolListeners();
			}
		});
	}

	/**
	 * Parses the native protocol JSON and sets mProtocolType from its type string. Bad JSON, a
	 * missing type or a non-numeric type all land in the catch, which reports a failure with 3584.
	 * A null string from the native layer leaves everything unchanged.
	 */
	private void getAuthProtocolInfo() {
		if (mJni!=null) {
			String authProtocolInfo = mJni.getAuthProtocolInfo();
			if (authProtocolInfo != null) {
                AuthProtocolInfo authProtocolInfoObj;
				Gson mGson = new Gson();
				try {
					authProtocolInfoObj = mGson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
					mProtocolType = Integer.parseInt(authProtocolInfoObj.type);
					doGetAuthProtocolSucceed(authProtocolInfoObj,1);
				} catch (Exception E) {
					Log.i(TAG, "取协议信息错误:" + E.toString());
					isGetAuthProtocol = false;
					doGetAuthProtocolFailed(3584);
					return;
				}

				Log.i(TAG, "SSID:" + DrWifiToolManagement.getCurrentSSID(mContext) + ",authProtocolInfo:" + authProtocolInfo+",mProtocolType:"+mProtocolType);
			}
		}
	}

	/**
	 * Unlike the other failure paths, the queued status requests are failed before the portal
	 * listeners hear of the failure.
	 */
	private void setGetAuthProtocolNoIP() {
		isGetAuthProtocol = false;
		failQueuedAuthProtocolListeners();
		Log.i(TAG, "WIFI信号不好，getAuthProtocol() 返回DrCOM_FAIL:9");
		doGetAuthProtocolFailed(3584);
	}

	/**
	 * Portal listeners are notified only when the parsed info carries an OnlineInfo. statusType is
	 * computed from its netstatus with the protocol type just parsed. The only call here passes
	 * tag 1, which reaches OnAuthResult and then restarts background refresh if it is enabled.
	 */
	private void doGetAuthProtocolSucceed(AuthProtocolInfo authProtocolInfoObj,int tag) {
		Log.i(TAG, "-----------------取协议成功--------------");
		if (authProtocolInfoObj.OnlineInfo != null) {
			authProtocolInfoObj.OnlineInfo.statusType = mixStatusType(authProtocolInfoObj.OnlineInfo.netstatus);
			if(tag==0){
				onProtalinfoCacheResultCallbacks(authProtocolInfoObj);
			}else if(tag==1){
				onProtalinfoAuthResultCallbacks(authProtocolInfoObj);
				if (mIsReflashStatusInBackground) {
					reflashStatusInBackground();
				}
			}

		}
	}

	/**
	 * Pending status requests that wait for a protocol fetch. Each getStatus call made while no
	 * protocol is known adds one entry and starts its own fetch, and the first result to arrive
	 * drains the whole list.
	 */
	private List<onGetAuthProtocalListener> mListOnGetAuthProtocalListener = new ArrayList<>();

	/**
	 * Tells every queued status request that the protocol fetch failed, then clears the queue, so
	 * each request is answered only once.
	 */
	private void failQueuedAuthProtocolListeners() {
		if (mListOnGetAuthProtocalListener != null) {
			for (int i = 0; i < mListOnGetAuthProtocalListener.size(); i++) {
				mListOnGetAuthProtocalListener.get(i).onFail();
			}
			mListOnGetAuthProtocalListener.clear();
		}
	}

	/**
	 * Background refresh is started or kept running after a failure as well, so polling retries
	 * the fetch later.
	 */
	private void doGetAuthProtocolFailed(int errorCode) {
		Log.i(TAG, "取协议失败errorCode:"+errorCode);
		isGetAuthProtocol = false;
		if (mIsReflashStatusInBackground) {
			reflashStatusInBackground();
		}
		onProtalinfoFailCallbacks(errorCode);
	}

	/**
	 * When a protocol is known, the status is read directly. Otherwise the request is queued and a
	 * protocol fetch is started, so the status read happens only after that fetch succeeds.
	 */
	private void getStatus() {
        if (isGetAuthProtocol) {
			Log.d(TAG, "直接去取状态");
        	getAuthStatus();
		}else {
			onGetAuthProtocalListener mOnGetAuthProtocalListener = new onGetAuthProtocalListener() {
				@Override
				public void onSuccess() {
					Log.d(TAG, "取状态-->取协议-->回调 再去取状态");
					getAuthStatus();
				}
				@Override
				public void onFail() {
					// A failed fetch is reported to state listeners as a fresh OnlineInfo whose
					// only set field is statusType 3584.
					int status = 3584;
					OnlineInfo OnlineInfoObj = new OnlineInfo();
					OnlineInfoObj.statusType = status;
					stateChangeListenerOnCallbacks(OnlineInfoObj);
					Log.d(TAG, "取状态-->取协议-->回调 失败");
				}
			};
			mListOnGetAuthProtocalListener.add(mOnGetAuthProtocalListener);
	        Log.d(TAG, "先取协议 再去取状态");
        	getAuthProtocol();
        }
	}
	/**
	 * Checks the network first and asks the native layer for the HTTP status only on good Wi-Fi.
	 * In the callback the native online info is combined with the mapped status: with protocol
	 * type 1 and ret 1, statusType is 584, netstatus is 1 and isOnline is true.
	 */
	private void getAuthStatus() {
		JniGetStatusCallback mGetStatusCallback = new JniGetStatusCallback() {
			@Override
			public void onGetHttpStatusCallBack(int ret) {
				int status = mixStatusType(ret);
				OnlineInfo info = getOnlineInfo();
				info.statusType = status;
				info.netstatus = ret;
				if (ret == 1)
					info.isOnline = true;
				else
					info.isOnline = false;
				stateChangeListenerOnCallbacks(info);
				Log.d(TAG, "JniGetStatusCallback-->:ret:" + ret+",ProtocolType:"+mProtocolType+",statusType:"+status);
			}
		};
		DrWifiToolManagement.getInstance(mContext).checkNetStatus(new NetstatusListener() {
			@Override
			public void onWifiStatusCallBack(boolean GoodNetworkWithIP) {
				if (GoodNetworkWithIP) {
					if (mJni != null)
						mJni.getHttpStatus("待定参数", mGetStatusCallback);
				} else {
					int status = 3584;
					OnlineInfo info = new OnlineInfo();
					info.statusType = status;
					stateChangeListenerOnCallbacks(info);
					Log.d(TAG, "WIFI信号不好，getAuthStatus()返回未知网络");
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onNonet() {
				// No network and mobile data are both reported as poor Wi-Fi, which gives
				// statusType 3584.
				onWifiStatusCallBack(false);
			}

			@Override
			public void onMobilenetStatusCallBack(boolean GoodNetworkWithIP) {
				onWifiStatusCallBack(false);
			}
		});
	}

	protected void getAllNetworkStatus() {
		// Clearing the flag forces the next status read to fetch the protocol again first.
		isGetAuthProtocol = false;
		getStatus();
	}

	private void stopGetStatus() {
		// The native layer stops its status request; the result code is only logged.
		mJni.stopHttpStatus(new JniStopGetStatusCallback() {
			@Override
			public void onStopGetHttpStatusCallBack(int i) {
				Log.i(TAG, "停止取状态结果:" + i);
			}
		});
	}

	private static final Object mReflashStatusThreadSynLock = new Object();
	/**
	 * Loop-continue flag for the refresh thread. It is set to true on each start request and
	 * cleared by stopReflashStatusInBackground.
	 */
	private boolean mReflashStatusLock = true;
	/**
	 * Opt-in set through setReflashStatusInBackground; protocol results start the refresh loop
	 * only while it is true.
	 */
	private boolean mIsReflashStatusInBackground = false;
	private Thread mReflashStatusThread;
	/**
	 * Starts a thread that calls getStatus every REFLASH_STATUS_TIMER milliseconds until
	 * stopReflashStatusInBackground clears mReflashStatusLock. While this instance's loop is still
	 * running, a call only sets the flag back to true, so that loop goes on and no second thread
	 * starts. The static lock means only one such loop runs at a time across instances.
	 */
	private synchronized void reflashStatusInBackground() {
		mReflashStatusLock = true;
		if (mReflashStatusThread != null && mReflashStatusThread.isAlive())
			return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				// The sleep comes before each getStatus, so the first refresh happens one full
				// period after the start. An interrupt is only printed, and the loop goes on to
				// getStatus.
				synchronized (mReflashStatusThreadSynLock) {
					while (mReflashStatusLock) {
						try {
							Thread.sleep(REFLASH_STATUS_TIMER);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "-------------每隔 ？秒 刷新一次状态----------");
						getStatus();
					}
				}
			}
		};
		mReflashStatusThread = new Thread(mRunnable);
		mReflashStatusThread.start();
	}

	/**
	 * The loop checks the flag only at the top, so a thread that is mid-sleep still runs getStatus
	 * once more before it exits. A start request made before the thread exits sets the flag again,
	 * and the same thread keeps going.
	 */
	private void stopReflashStatusInBackground() {
		mReflashStatusLock = false;
	}

	/**
	 * Never returns null. A parse error falls back to an empty OnlineInfo, and if Gson returns
	 * null (for example for null input), the field access in the log line throws and the same
	 * catch substitutes an empty object.
	 */
	private OnlineInfo getOnlineInfo() {
		String onlineInfo = mJni.getOnlineInfo();
		Log.i(TAG, "getOnlineInfo:" + onlineInfo);
		Gson mGson = new Gson();
		OnlineInfo info = new OnlineInfo();
		try {
			info = mGson.fromJson(onlineInfo, OnlineInfo.class);
			Log.d(TAG, "checkresult:" + info.checkresult + "time:" + info.time + " flow:" + info.flow);
		} catch (Exception e) {
			info = new OnlineInfo();
		}

		return info;
	}

	protected void setReflashStatusInBackground(boolean isReflashStatusInBackground) {
		mIsReflashStatusInBackground = isReflashStatusInBackground;
	}

	/**
	 * Maps a raw status code from the native layer to a combined status type, using the protocol
	 * type held in mProtocolType. A return of -37 and any unlisted protocol type give 3584. Protocol
	 * type 99 gives 2568 whatever the return code is. For example, protocol type 2 with a return
	 * of 1 gives 1032, and with -1 it gives 1024.
	 */
	private int mixStatusType(int ret) {
		Log.d(TAG, "JniGetStatusCallback --->ret:" + ret);
		int status = 3584;
		Log.i(TAG, "状态码:" + ret);
		if (ret == -37) {
			status = 3584;
		} else {
			// Type 1 differs from the others: any ret not listed maps to 640 rather than 3584. So
			// ret 11 gives 712 and ret 0 gives 640.
			if (mProtocolType == 1) {
				if (ret == 1) {
					status = 584;
				} else if (ret == -50) {
					status = 576;
				} else if (ret == 11  ) {
					status=712;
				} else {
					status = 640;
				}

			} else if (mProtocolType == 2) {
				if (ret == 1) {
					status = 1032;
				} else if (ret == -1) {
					status = 1024;
				} else {
					status = 3584;
				}

			} else if (mProtocolType == 3) {
				if (ret == 1) {
					status = 585;
				} else if (ret == -1) {
					status = 640;
				} else {
					status = 3584;
				}

			}else if (mProtocolType == 5) {
				if (ret == 1) {
					status = 2120;
				} else if (ret == -1) {
					status = 2176;
				} else {
					status = 3584;
				}

			}else if (mProtocolType == 4) {
				if (ret == 1) {
					status = 1608;
				} else if (ret == -1) {
					status = 1664;
				} else {
					status = 3584;
				}

			} else if (mProtocolType == 99) {
				status = 2568;

			} else {
				status = 3584;
			}
		}
		return status;
	}

	/**
	 * Stops the native status request, then starts the login 300 ms later. DrLogin returns at
	 * once: 3 and 0 are failures reported directly to the listener, and any other value means the
	 * result arrives later through the callback.
	 */
	protected void login(LoginInfo loginInfo, final onLoginListener listener) {
		//登录回调
		JniLoginCallback mLoginCallback = new JniLoginCallback() {
			@Override
			public void onLoginCallBack(int ret) {
				Log.d(TAG, "JniLoginCallback --->ret:" + ret);
				Log.i(TAG, "登录结果回调t:" + ret);
				if (ret == 5) {
					try {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Log.i(TAG, "取在线信息");
								OnlineInfo mOnlineInfo = getOnlineInfo();
								// On success the listener always gets isOnline true and statusType
								// 584, whatever protocol type is in use.
								mOnlineInfo.isOnline = true;
								mOnlineInfo.statusType = 584;
								listener.onSuccess(mOnlineInfo);
								Log.i(TAG, "登录认证成功");
							}
						});
					} catch (Exception e) {
						Log.i(TAG, "取error信息cash:" + e.toString());
					}
					// Runs on the native callback thread right after the post, so state listeners
					// are refreshed separately from the login listener.
					getStatus();
				} else {
					try {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The error text is read from the native layer twice: once for the
								// log and once for the listener.
								Log.i(TAG, "登录认证失败,错误信息:" + mJni.getLoginErr(1));
								listener.onFail(mJni.getLoginErr(1));
							}
						});
					} catch (Exception e) {
						Log.i(TAG, "取error信息cash:" + e.toString());
					}
				}
			}
		};

		stopGetStatus();
		// new Handler() needs a Looper on the calling thread, and the delayed login, including the
		// direct onFail calls, runs on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LoginParam loginParam = new LoginParam();
				loginParam.setLoginInfo(loginInfo);
				Gson mGson = new Gson();
				String loginParamJson = mGson.toJson(loginParam);
				long loginThreadId = mJni.DrLogin(loginParamJson, mLoginCallback);
				Log.d(TAG, "loginThreadId:" + loginThreadId);
				if (loginThreadId == 3)
					listener.onFail("登录失败，请返回刷新网络或重新登录");
				else if (loginThreadId == 0)
					listener.onFail("登录失败，无效的请求");

			}
		}, 300);

	}

	protected void logout(final onLogoutListener listener) {
		// The argument is a placeholder string that is passed to the native layer as it is.
		String reserve = "保留参数";
		JniLogoutCallback mLogoutCallback = new JniLogoutCallback() {
			@Override
			public void onLogoutCallBack(int ret) {
				Log.d(TAG, "JniLogoutCallback --->ret:" + ret);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A ret of 5 means success; any other value is handed to onFail unchanged.
						// A status refresh follows in both cases.
						if (ret == 5)
							listener.onSuccess();
						else
							listener.onFail(ret);
					}
				});
				getStatus();
			}
		};
		mJni.DrLogout(reserve, mLogoutCallback);
	}

	/**
	 * Returns the hashCode of the first signing certificate, or -1 when the package cannot be
	 * found. initParm folds this value into its MD5 check string.
	 */
	private int getSign() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		int sign = -1;
		try {
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			sign = packageInfo.signatures[0].hashCode();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return sign;
	}

	private void initReceiver() {
		mGroupReceiver = new GroupReceiver();
		IntentFilter mFilter = new IntentFilter();
		// The three actions below are the ones GroupReceiver handles; it ignores any other action.
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mGroupReceiver, mFilter);
	}


	/**
	 * Keeps CONNECTING broadcasts from firing OnNetworkChangeStart more than once per connect
	 * attempt. It is reset on CONNECTED and DISCONNECTED, but not on DISCONNECTING.
	 */
	private boolean tag_connecting = false; 
	private class GroupReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				/**
				 * wifi网络状态改变
				 */
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				Log.d(TAG, "wifiState" + wifiState);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					// Listeners hear of the change at once. The fallback network check and
					// stopping the native status request wait 1000 ms on a Handler of the
					// receiving thread.
					Log.i(TAG, "WiFi关闭-----");
					onNetworkChangeStartCallbacks();
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							CheckNowifiNetWork();
							stopGetStatus();
						}
					}, 1000);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					Log.i(TAG, "WiFi打开-----");
					// If Wi-Fi turns on while airplane mode is on, listeners get an AirplaneMode
					// end event; otherwise the CONNECTED broadcast reports the result later.
					if(DrNetWorkUtil.getAirplaneMode(mContext)){
						onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.AirplaneMode);
					}
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				default:
					break;
				}
			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				Parcelable mparcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != mparcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) mparcelableExtra;
					State state = networkInfo.getState();
					if (state == State.CONNECTED) {
						Log.v(TAG, "CONNECTED");
						tag_connecting = false;

						// Without a usable IP the receiver returns quietly, so neither the WiFi
						// end event nor the protocol fetch happens until a later CONNECTED
						// broadcast arrives with an address.
						if(DrWifiToolManagement.getIpAddress(mContext).equals("") || 
								DrWifiToolManagement.getIpAddress(mContext).equals("0.0.0.0"))
							return;

						onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.WiFi);
						getAuthProtocol();

					}else if(state == State.CONNECTING){
						Log.v(TAG, "CONNECTING");
						if(!tag_connecting){
							tag_connecting = true;
							onNetworkChangeStartCallbacks();
						}

					}else if(state == State.DISCONNECTED){
						Log.v(TAG, "DISCONNECTED");
						tag_connecting = false;
						// A disconnect ends the background refresh loop and the native status
						// request; polling resumes only when a later protocol result restarts it.
						stopReflashStatusInBackground();
						stopGetStatus();

					}else if(state == State.DISCONNECTING){
						Log.v(TAG, "DISCONNECTING");
						onNetworkChangeStartCallbacks();

					}else if(state == State.SUSPENDED){
						Log.v(TAG, "SUSPENDED");

					}else if(state == State.UNKNOWN){
						Log.v(TAG, "UNKNOWN");
					}
				}

			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.v(TAG, "--------CONNECTIVITY_ACTION---------");
				NetworkType networkType = DrNetWorkUtil.getCurrentNetworkType(mContext);
				// This action reports only Mobile and NotNet; a Wi-Fi end event comes only from
				// the CONNECTED branch above.
				if (networkType == NetworkType.Mobile) {
					onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.Mobile);
				}else if (networkType == NetworkType.NotNet) {
					onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.NotNet);
				}
			}
		}
	}
	
	/** WiFi不可用时判断当前网络类型 **/
	private static void CheckNowifiNetWork() {
		// Wi-Fi counts as unusable when it is disabled, its state is unknown, or the SSID is null,
		// empty, or contains "null" or "0x". Only then is NotNet or Mobile reported; if Wi-Fi
		// looks usable, nothing is sent.
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String _ssid = DrWifiToolManagement.getCurrentSSID(mContext);
		
		if(!wifiManager.isWifiEnabled() || 
				 wifiManager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN ||
				 _ssid == null || 
				 _ssid.contains("null") ||
				 _ssid.contains("0x") ||
				 "".equals(_ssid)) {	 
			Log.i(TAG, "WifiUnabled");
			if(!DrNetWorkUtil.IsNetWorkEnable(mContext)){
				Log.i(TAG, "未连接任何网络");
				onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.NotNet);
			}else{
				Log.i(TAG, "2G/3G/4G网络");
				onNetworkChangeEndCallbacks(DrNetWorkUtil.NetworkType.Mobile);
			}
		}
	}

	/**
	 * A ret of 5 leads to reading the AP info on the handler thread; any other ret gives
	 * onFail(9), also on the handler thread.
	 */
	protected  void networkCheck(networkCheckCallback getAPInfocallback){
		//取AP信息回调
		JniIdentifyAPCallback mJniIdentifyAPCallback = new JniIdentifyAPCallback() {
			@Override
			public void onIdentifyAPCallBack(int ret) {
				Log.d(TAG, "getAPInfo CallBack --->ret:" + ret);
				if (ret == 5) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							getAuthAPInfo(getAPInfocallback);

						}
					});
				} else {
					Log.i(TAG, "取AP失败:" + ret);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							getAPInfocallback.onFail(9);
						}
					});
				}
			}
		};
		mJni.DSidentifyAP("", mJniIdentifyAPCallback);
	}

	/**
	 * If the native layer returns null, the callback is never called.
	 */
	private void getAuthAPInfo(networkCheckCallback getAPInfocallback) {
		if (mJni!=null) {
			String apInfo = mJni.DSgetAPInfo();
			if (apInfo != null) {
				Log.i(TAG, "-------apinfo:"+apInfo);
				Gson mGson = new Gson();
				APInfo mAPInfo = mGson.fromJson(apInfo, APInfo.class);
				getAPInfocallback.onResult(mAPInfo);
			}
		}
	}

	/**
	 * Unlike getAuthProtocol, the parameters carry no gateway and no needVerify. Each native step
	 * reaches onStep, and step 100 also triggers onResult with the parsed final result. When mJni
	 * is null, no listener is ever called.
	 */
	protected void networkDiagnose(final onNerworkDiagnoseListener listener){
		Log.i(TAG, "networkDiagnose--ret:--");
		AuthProtocolParam param = new AuthProtocolParam();
		param.setStrBSSID(DrWifiToolManagement.getCurrentBSSID(mContext));
		param.setStrDNSIP(DrWifiToolManagement.getDNS(mContext));
		param.setStrDNSIP2(DrWifiToolManagement.getDNS2(mContext));
		param.setStrSSID(DrWifiToolManagement.getCurrentSSID(mContext));
		param.setStrWiFiIP(DrWifiToolManagement.getIpAddress(mContext));
		Log.i(TAG, "networkDiagnose ip:"+DrWifiToolManagement.getIpAddress(mContext));
		Gson mGson = new Gson();
		Log.i(TAG, "networkDiagnose--json:"+mGson.toJson(param));

		if (mJni != null) {
			mJni.NetworkDiagnose(mGson.toJson(param), new JniNetworkDiagnoseCallBack() {
				@Override
				public void onNetworkDiagnoseCallBack(final int ret, final String detail) {
					Log.i(TAG, "NetworkDiagnose ret:"+ret+",detail:"+detail);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(listener != null)
								listener.onStep(ret,detail);
							if(ret == 100){//返回100 代表诊断结束
								if(listener != null)
									listener.onResult(getNetworkDiagnoseResult());
							}
						}
					});

				}
			});
		}
	}

	protected void stopNetworkDiagnose(){
		mJni.stopNetworkDiagnose();
	}

	private DiagnoseResult getNetworkDiagnoseResult(){
		Gson mGson = new Gson();
		return mGson.fromJson(mJni.getNetworkDiagnoseResult(), DiagnoseResult.class);
	}

	/**
	 * Parses the current protocol info on every call and searches carrier.data in order, returning
	 * a copy of the first entry whose id matches. Returns null when there is no info, parsing
	 * fails, there is no carrier, or no entry matches.
	 */
	protected ServiceKindInfo getSKIById(String id) {
		String authProtocolInfo = mJni.getAuthProtocolInfo();
		if (authProtocolInfo != null) {
			Gson mGson = new Gson();
			AuthProtocolInfo mBaseInfo = null;
			try {
				mBaseInfo = mGson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
			} catch (Exception ex) {
			}

			if (null != mBaseInfo && null != mBaseInfo.carrier) {
				for(int i=0;i<mBaseInfo.carrier.data.size();i++){
					if(mBaseInfo.carrier.data.get(i).id.equals(id)){
						ServiceKindInfo mServiceKindInfo = new ServiceKindInfo();
						mServiceKindInfo.setId(mBaseInfo.carrier.data.get(i).id);
						mServiceKindInfo.setName(mBaseInfo.carrier.data.get(i).name);
						mServiceKindInfo.setSuffix(mBaseInfo.carrier.data.get(i).suffix);
						return 	mServiceKindInfo;
					}
				}

			}
		}
		return null;
	}

	/**
	 * Same search as getSKIById, but it matches on suffix.
	 */
	protected ServiceKindInfo getSKIBySuffix(String suffix) {
		String authProtocolInfo = mJni.getAuthProtocolInfo();
		if (authProtocolInfo != null) {
			Gson mGson = new Gson();
			AuthProtocolInfo mBaseInfo = null;
			try {
				mBaseInfo = mGson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
			} catch (Exception ex) {
			}
			if (null != mBaseInfo && null != mBaseInfo.carrier) {
				for(int i=0;i<mBaseInfo.carrier.data.size();i++){
					if(mBaseInfo.carrier.data.get(i).suffix.equals(suffix)){
						ServiceKindInfo mServiceKindInfo = new ServiceKindInfo();
						mServiceKindInfo.setId(mBaseInfo.carrier.data.get(i).id);
						mServiceKindInfo.setName(mBaseInfo.carrier.data.get(i).name);
						mServiceKindInfo.setSuffix(mBaseInfo.carrier.data.get(i).suffix);
						return 	mServiceKindInfo;
					}
				}

			}
		}
		return null;
	}

	protected double getRemainingSum() {
		return mJni.getRemainingSum();
	}

	/**
	 * Listeners run later on the handler thread, and the map is iterated at that point, so the set
	 * of listeners called is the one present when the post runs.
	 */
	private void stateChangeListenerOnCallbacks(final OnlineInfo onlineInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IStateChangeListener> listener : mStateChangeListenerMap.entrySet()) {
					listener.getValue().OnStateChange(onlineInfo);
				}
			}
		});
	}

	private static void onNetworkChangeStartCallbacks() {
		Log.d(TAG, "切换网络类型开始 回调");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IStateChangeListener> listener : mStateChangeListenerMap.entrySet()) {
					listener.getValue().OnNetworkChangeStart();
				}
			}
		});
	}
	
	private static void onNetworkChangeEndCallbacks(final DrNetWorkUtil.NetworkType networkType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IStateChangeListener> listener : mStateChangeListenerMap.entrySet()) {
					listener.getValue().OnNetworkChangeEnd(networkType);
				}
			}
		});
	}
	
	private static void onProtalinfoCacheResultCallbacks(final AuthProtocolInfo mAuthProtocolInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IGetProtalinfoListener> listener : mProtalinfoListenerMap.entrySet()) {
					listener.getValue().OnCacheResult(mAuthProtocolInfo);
				}
			}
		});
	}

	private static void onProtalinfoAuthResultCallbacks(final AuthProtocolInfo mAuthProtocolInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IGetProtalinfoListener> listener : mProtalinfoListenerMap.entrySet()) {
					listener.getValue().OnAuthResult(mAuthProtocolInfo);
				}
			}
		});
	}

	private static void onProtalinfoFailCallbacks(final int JniErrorcode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Entry<Integer, IGetProtalinfoListener> listener : mProtalinfoListenerMap.entrySet()) {
					listener.getValue().OnFail(JniErrorcode);
				}
			}
		});
	}

	/**
	 * Removes entries keyed by the context's hashCode from both maps, which matches listeners
	 * registered under that same hash code.
	 */
	protected void unRegistListener(Context context) {
		if (mStateChangeListenerMap.containsKey(context.hashCode())) {
			mStateChangeListenerMap.remove(context.hashCode());
		}
		if (mProtalinfoListenerMap.containsKey(context.hashCode())) {
			mProtalinfoListenerMap.remove(context.hashCode());
		}
	}

	/**
	 * Both maps are static, so clearing them removes the listeners of every instance, not only
	 * this one.
	 */
	protected void Destory() {
		if (mGroupReceiver != null)
			mContext.unregisterReceiver(mGroupReceiver);
		mStateChangeListenerMap.clear();
		mProtalinfoListenerMap.clear();
	}

	private String strGateway = "";

	/**
	 * A null gateway is stored as an empty string, so the protocol parameters always carry a
	 * string.
	 */
	public void setStrGateway(String strGateway) {
		if (strGateway == null) {
			this.strGateway = "";
		} else {
			this.strGateway = strGateway;
		}
	}

	/**
	 * Reads the app key from the manifest meta-data. It returns an empty string only when the
	 * package lookup fails; a missing key yields whatever Bundle.getString returns for it.
	 */
	private String getVerifyUserKey() {
		String appKey = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("drcomws_sdk_key");
			Log.d(TAG, "user app key : " + appKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	public String getCurrentStrategyVersion(){
		return mJni != null ? mJni.getStrategyInfo() : "";
	}

	/**
	 * Builds the request JSON by string concatenation from the portal id and both DNS servers, and
	 * returns the native return value, or 0 when there is no native object. In the callback,
	 * updateflag 1 leads to onHasUpdate; anything else leads to onNoUpdate with the native error
	 * code.
	 */
	public int hasUpdateServerStrategy(String portalId, onHasDialServerStrategyLinstener listener){
		if (mJni != null) {
				String p = "{\"portalID\":\""+portalId+"\"," +
						"\"strDNSIP\":\""+DrWifiToolManagement.getDNS(mContext)+"\"," +
								"\"strDNSIP2\":\""+DrWifiToolManagement.getDNS2(mContext)+"\" }";
			return  mJni.hasUpdateServerStrategy(p, new JnihasDialServerStrategyCallBack() {
				@Override
				public void onHasServerStrategyCallback(final int err, final String strategyInfo) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Gson mGson = new Gson();
							DialServerStrategyInfo mDialServerStrategyInfo = mGson.fromJson(strategyInfo, DialServerStrategyInfo.class);
							if (mDialServerStrategyInfo.getUpdateflag() == 1){
								listener.onHasUpdate();
							} else{
								listener.onNoUpdate(err);
							}
							Log.i(TAG, "hasUpdateServerStrategy,ret:"+err+",strategyInfo:"+strategyInfo);
						}
					});

				}
			});
		}
		return 0;
	}

	public boolean setServerStrategy(boolean isUse){
		return mJni != null ? mJni.setServerStrategy(isUse) : false;
	}

	public String getLastStrategyVersion(){
		return mJni != null ? mJni.getLastStrategyVersion() : "";
	}

	/**
	 * Static, so the new period applies to every instance; a running loop picks it up at its next
	 * sleep.
	 */
	protected void setRefreshStatusTime(long time) {
        REFLASH_STATUS_TIMER = time;
    }
}
