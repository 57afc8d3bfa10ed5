/*
 * Lists nearby Wi-Fi networks, connects to the one the user taps, and after a successful
 * connection probes for a captive-portal redirect to decide what the header's login button does.
 * View setup wires the header, the WifiAdmin1 connect callback and the initial list; item clicks
 * go to a saved configuration, a password dialog or an open connect; success runs after(), which
 * reports the traced redirect to handler as message 1 or 2. The header button is switched among
 * scan, portal-login and disconnect states by change2saomiao, change2renzheng or handler, and
 * change2close. The stored redirect URL and login flag pick the state on creation and resume, and
 * EventBus events drive the same transitions.
 */
package com.zennora.wifi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennora.wifi.R;
import com.zennora.wifi.activity.PortalLoginActivity;
import com.zennora.wifi.adapter.InterentAdapter;
import com.zennora.wifi.base.BaseFragment;
import com.zennora.wifi.bean.event.WifiEvent;
import com.zennora.wifi.utils.ACache;
import com.zennora.wifi.utils.RedirectTracer;
import com.zennora.wifi.utils.SharedPreferencesUtils;
import com.zennora.wifi.utils.WifiAdmin1;
import com.zennora.wifi.views.EmptyLayout;
import com.zennora.wifi.views.WifiPswDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class InterentFragment extends BaseFragment implements View.OnClickListener {
	

	
	private ListView mListView;

	/**
	 * Scan results behind the list; it is refilled in place, never replaced, and list position p
	 * maps to index p - 1 because the header view takes position 0.
	 */
	private List<ScanResult> wifiLists;

	private InterentAdapter adapter;

	/**
	 * Header button whose click listener and background are replaced on every state change, so its
	 * action always matches the last state method called.
	 */
	public TextView login;
	public TextView title;

private ACache aCache;

	private ConnectivityManager cm;

	private WifiManager wm;

	/**
	 * Disconnect confirmation dialog, built anew on each click in change2close; the close and
	 * cancel buttons dismiss whichever one is current.
	 */
	private Dialog dialog;

	private EmptyLayout empty;

	boolean isOpen;

	private String wifiPassword = null;

	private WifiAdmin1 admin;

	List<WifiConfiguration> wifiConfigList;



	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
	 * messages sent from after()'s background threads are handled there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what 1 carries the portal redirect URL in obj; it is cached and the login button is
			// switched to open the portal page with it. Once the screen is left, the result is dropped.
			if (getActivity() == null) return false;
			if (msg.what == 1) {
				login.setClickable(true);
				login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.portal_login));
				title.setText("已连接至  校园网wifi");
				Log.i("portaldebug", "空不空：" + msg.obj.toString());
				final String redirectUrl = msg.obj.toString();
				aCache.put("redirectUrl", redirectUrl);
				SharedPreferencesUtils.saveString(context, "redirectUrl", redirectUrl);
				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PortalLoginActivity.class);
						intent.putExtra("redirectUrl", redirectUrl);
						startActivity(intent);
					}
				});
			} else if (msg.what == 2) {
				// Sent when the tracer reports null; only the title changes and the button keeps
				// whatever listener it already had.
				title.setText("请连接校园网wifi");
			}
			return false;
		}
	});



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		View view = initView(inflater);
		initFindViewById(view);
	
		return view;
	}

	@Override
	public View initView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.fragment_interent, null);
	}

	@Override
	protected void initFindViewById(View view) {
		// Registration here is paired with unregister in onDestroyView, so each new view registers
		// once.
		aCache = ACache.get(getContext());
		EventBus.getDefault().register(this);
		wifiLists = new ArrayList<>();
		//跟wifi有关的
		admin = new WifiAdmin1(context, new WifiAdmin1.WifiConnectListener() {
			@Override
			public void OnWifiConnectCompleted(boolean connected) {
				// The code treats this callback as possibly off the UI thread: the toast runs on a
				// new thread given its own Looper, and hideLoading is posted to the UI thread.
				if (!connected) {
					Log.i("portaldebug", "密码不正确");
					Thread thread = new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							Toast.makeText(context, "密码不正确", Toast.LENGTH_SHORT).show();
							Looper.loop();
						}
					};
					thread.start();
					if (getActivity() == null) return;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							empty.hideLoading();
						}
					});
				} else {//成功了
					// Success hands over to after(), which waits, refreshes the header and probes
					// for a portal.
					after();
				}
			}
		});
		wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		if (!wm.isWifiEnabled()) {
			Toast.makeText(context, "当前Wifi为断开状态,请先打开Wifi", Toast.LENGTH_SHORT).show();
		}

		mListView = (ListView) view.findViewById(R.id.interent_wifilist);
		View headview = LayoutInflater.from(getActivity()).inflate(R.layout.head_interent, null);
		// The header must be added before the adapter is set in initData; it occupies position 0,
		// which is why item clicks subtract one.
		mListView.addHeaderView(headview);
		empty = (EmptyLayout) view.findViewById(R.id.empty);
		empty.hideLoading();
		title = (TextView) headview.findViewById(R.id.head_interent_tv_title);
		login = (TextView) headview.findViewById(R.id.head_interent_tv_login);
		login.setClickable(true);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanAndGetList();

			}
		});

		// Fills the list from the last cached scan results without starting a scan; a fresh scan
		// happens only through ScanAndGetList.
		wifiConfigList = wm.getConfiguredNetworks();
		if (wifiLists != null)
			wifiLists.clear();
		wifiLists.addAll(wm.getScanResults());
		if (adapter != null)
			adapter.notifyDataSetChanged();
		 if (this.isWifiConnected()) {  // wifi 已连接
			change2close();
			// Quotes in the SSID become spaces, e.g. "Lab" in quotes is shown as " Lab ".
			title.setText( "已连接至 " + info.getSSID().replaceAll("\"", " "));
		}
		// A non-empty stored redirect URL means a portal was found earlier; the isLogin flag then
		// picks the disconnect state or the portal-login state, and an empty URL leaves the state
		// set above.
		if (info != null && isWifiConnected()) {
			String redirectUrl = SharedPreferencesUtils.getString(context, "redirectUrl", "");
			if (!redirectUrl.isEmpty()) {
				if (SharedPreferencesUtils.getBoolean(context, "isLogin", false)) {
					change2close();
				} else {
					change2renzheng();
				}
			}
		}


	}

	/**
	 * Runs on a new thread so the 2000 ms pause, which lets the connection settle before probing,
	 * does not block the UI.
	 */
	private void after() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The screen may have been left during the pause; then there is nothing to update.
				Activity activity = getActivity();
				if (activity == null) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						empty.hideLoading();
						WifiInfo info = wm.getConnectionInfo();
						change2close();
						title.setText("已连接至 " + info.getSSID().replaceAll("\"", " "));
					}
				});
				// A plain HTTP request that a portal can intercept and redirect; the tracer
				// reports the redirect target, or null when none was found.
				String initialUrl = "http://m.baidu.com";
		  RedirectTracer.redirect(context,initialUrl, new RedirectTracer.getRedirectUrl() {
					@Override
					public void getRedirectUrl(String s) {
						Message msg = new Message();
						// Null gives what 2 (title only); a URL gives what 1, and handler caches
						// it and points the button at the portal login screen.
						if (s == null) {
							msg.what = 2;
							msg.obj = "空了，不是校园网";
						} else {
							msg.obj = s;
							msg.what = 1;
						}
						handler.sendMessage(msg);
					}
				});
			}
		});
		thread.start();
	}

	//wifi网络是否连接的函数
	private boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				return true;
		} else
			return false;
		return false;
	}

	/**
	 * Portal-login state built from the stored URL rather than a fresh probe; the URL is read once
	 * here and captured by the click listener.
	 */
	private void change2renzheng() {
		login.setClickable(true);
		login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.portal_login));
		title.setText("已连接至  校园网wifi");
			final String redirectUrl = SharedPreferencesUtils.getString(context, "redirectUrl", "");
			aCache.put("redirectUrl", redirectUrl);
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PortalLoginActivity.class);
					intent.putExtra("redirectUrl", redirectUrl);
					startActivity(intent);
				}
			});
		}


	/**
	 * startScan only requests a scan; after a fixed 2000 ms the manager's current results are
	 * copied, so a scan still running at that point shows older results.
	 */
	private void ScanAndGetList() {
		wm.startScan();// 扫描
		Toast.makeText(context, "正在扫描...", Toast.LENGTH_SHORT).show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (wifiLists != null)
					wifiLists.clear();
				wifiLists.addAll(wm.getScanResults());
				Toast.makeText(context, "扫描结束", Toast.LENGTH_SHORT).show();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}, 2000);// 在两秒后扫描结束，返回搜索结果
	}

	@Override
	protected void initEvent() {
		// Order of checks: the tapped network is already connected (toast only), a saved
		// configuration exists (enableNetwork), a secured network (password dialog), otherwise an
		// open connect.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private View selectedItem;
			String wifiItemSSID = null;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (!wm.isWifiEnabled()) {
					Toast.makeText(context, "当前Wifi为断开状态,请先打开Wifi", Toast.LENGTH_SHORT).show();
					return;
				}
				if (position > 0) {
						List<WifiConfiguration> conNetList = wm.getConfiguredNetworks();
						WifiInfo wifiInfo = wm.getConnectionInfo();

						// WifiInfo and saved configurations give SSIDs wrapped in double quotes
						// while ScanResult does not, so quotes are added before comparing; a
						// scanned Lab is compared with Lab in quotes.
						if (wifiInfo != null
								&& wifiInfo.getSSID().equals(
								"\"" + (wifiLists.get(position - 1)).SSID + "\"")) {
							for (int i = 0; i < conNetList.size(); i++) {
								if (conNetList.get(i).SSID.equals("\""
										+ (wifiLists.get(position - 1)).SSID + "\"")
										&& conNetList.get(i).status == WifiConfiguration.Status.ENABLED) {
									Toast.makeText(context,
											"当前 " + wifiInfo.getSSID() + "  密码不正确",
											Toast.LENGTH_SHORT).show();
									return;
								}
							}
							Toast.makeText(context,
									"当前 " + wifiInfo.getSSID() + "  为连接状态",
									Toast.LENGTH_SHORT).show();
							return;
						}
						for (int i = 0; i < conNetList.size(); i++) {
							if (conNetList.get(i).SSID
									.equals("\"" + (wifiLists.get(position - 1)).SSID + "\"")) {
								int status=conNetList.get(i).status;
								  // enableNetwork with true asks the platform to connect to this
								  // saved network, using its stored credentials, so no password is
								  // requested.
								  if(status== WifiConfiguration.Status.ENABLED||status == WifiConfiguration.Status.DISABLED){
									wm.enableNetwork(conNetList.get(i).networkId, true);
									return;
								}
							}
						}




						// Checks run WPA2 first because a capabilities string such as
						// [WPA2-PSK-CCMP][ESS] contains both "WPA" and "WPA2"; a WEP-only network
						// matches just wep.
						String capabilities = wifiLists.get(position - 1).capabilities;
						final boolean wpa = capabilities.contains("WPA");
						final boolean wpa2 = capabilities.contains("WPA2");
						final boolean wep = capabilities.contains("WEP");
						if (wpa2 || wpa || wep) {//密码
							// The dialog returns the typed password; the loading overlay stays up
							// until the connect callback from initFindViewById hides it or calls
							// after().
							WifiPswDialog dialog =
									new WifiPswDialog(context, wifiLists.get(position - 1).SSID, new WifiPswDialog.OnCustomDialogListener() {
										@Override
										public void back(String password) {
											empty.setVisibility(View.VISIBLE);
											empty.showLoading();
											if(wpa2){
												admin.connect(wifiLists.get(position-1).SSID, password, WifiAdmin1.SecurityMode.WPA2);
											}else if(wpa){
												admin.connect(wifiLists.get(position-1).SSID, password, WifiAdmin1.SecurityMode.WPA);
											}else if(wep){
												admin.connect(wifiLists.get(position-1).SSID, password, WifiAdmin1.SecurityMode.WEP);
											}
											else{
												isOpen=true;
											}
										}
									});
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.show();

						}else {
							// No WPA or WEP marker means an open network, joined with an empty
							// password.
							admin.connect(wifiLists.get(position-1).SSID, "", WifiAdmin1.SecurityMode.OPEN);
							empty.setVisibility(View.VISIBLE);
							empty.showLoading();
						}

				}
			}
			});
	}

	@Override
	protected void initData() {
		// The adapter is built once over wifiLists; later calls only refresh it.
		if (adapter == null) {
			adapter = new InterentAdapter(context, wifiLists);
			mListView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

	}


	@Override
	public void onResume() {
		// All three conditions must hold: Wi-Fi active, the login flag set, and a stored portal
		// URL; then the list is refreshed and the disconnect state is shown.
		if (isWifiConnected()&&SharedPreferencesUtils.getBoolean(context, "isLogin", false)&&!SharedPreferencesUtils.getString(context, "redirectUrl", "").isEmpty()) {
			wifiLists.clear();
			wifiLists.addAll(wm.getScanResults());
			adapter.notifyDataSetChanged();
			change2close();
		}
		super.onResume();
	}

	/**
	 * Disconnect state. Confirming clears the stored URL so the next view creation does not
	 * restore portal state, disables every saved network, disconnects, saves the configuration and
	 * switches to scan state.
	 */
	private void change2close() {
		title.setText("已连接至  校园网wifi");
		login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.close_connect));

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog, null);
				view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						SharedPreferencesUtils.saveString(context, "redirectUrl", "");
						// This fragment also receives WifiEvent, but "close" matches none of its
						// branches.
						EventBus.getDefault().post(new WifiEvent("close"));
						wm.getConnectionInfo();
						//得到配置好的网络连接
						List<WifiConfiguration> wifiConfigList = wm.getConfiguredNetworks();
						if (wifiConfigList != null) {
							for (WifiConfiguration wifiConfig : wifiConfigList) {
								//断开连接
								wm.disableNetwork(wifiConfig.networkId);
								wm.disconnect();
							}
							wm.saveConfiguration();
						}
						change2saomiao();

					}
				});
				view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
				dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				Window window = dialog.getWindow();

				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();

				wl.x = 0;
				// Offsets the window by the display height, with full width and content height, so
				// the dialog is placed low on the screen.
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

				wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
				wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);

				dialog.show();
			}
		});
	}

	/**
	 * Scan state: the list is refilled from cached results and the button triggers a new scan.
	 */
	private void change2saomiao() {
		login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.find_wifi));
		title.setText("未连接wifi");
		wifiLists.clear();
		wifiLists.addAll(wm.getScanResults());
		adapter.notifyDataSetChanged();
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanAndGetList();
			}
		});
	}

	/**
	 * 控制Wifi开启/关闭
	 */
	private void toggleWiFi(boolean enabled) {

		wm.setWifiEnabled(enabled);
	}


	@Override
	public void onClick(View v) {

	}

	//判断Wifi状态是否为正在关闭
	public boolean isWiFiDisabling(Context mContext) {
		// Uses the fragment's own manager; true only while the state is DISABLING, not once it is
		// DISABLED.
		if (wm.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
			return true;
		} else {
			return false;
		}

	}


	/**
	 * Delivered on the main thread. "wifistate" overrides the title change2saomiao sets; "unLogin"
	 * reads the URL at click time, unlike change2renzheng; "after" runs the same probe as a
	 * successful connect.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(WifiEvent event) {
			if ("wifistate".equals(event.getMsg())) {
				change2saomiao();
				title.setText("wifi已关闭 请打开后扫描");
			}else if("unLogin".equals(event.getMsg())){
				login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.portal_login));
				login.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,PortalLoginActivity.class);
						intent.putExtra("redirectUrl",SharedPreferencesUtils.getString(context, "redirectUrl", ""));
						startActivity(intent);
					}
				});
			} else if("after".equals(event.getMsg())){
				after();
			}
	}


	@Override
	public void onDestroyView() {
		// Unregistering before the view is torn down stops events from reaching views that no
		// longer exist.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
