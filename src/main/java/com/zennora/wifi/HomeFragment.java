/*
 * Home screen that shows the connection and login state reported by DialManager and offers Wi-Fi
 * settings, login and logout. onViewCreated registers the fragment as DialManager's portal-info
 * and state listener, turns on background status refresh, and registers a receiver for the
 * login-success broadcast. Each callback updates or reads the shared App.onlineInfo and then calls
 * setUIbyStatusType, which picks texts and view visibility from its statusType. Logout goes
 * through DialManager, with the loading dialog shown until a result arrives. The receiver is
 * removed in onDestroyView.
 */
package com.zennora.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Tool.LogfileTool;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.manager.DialManager;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;
import com.lib.drcomws.dial.wifi.DrWifiToolManagement;

import java.text.DecimalFormat;

public class HomeFragment extends Fragment implements IStateChangeListener, IGetProtalinfoListener
{

	private Button btnLogin;
	private Button btnLogout;
    ImageView btnWifiSetting;
    Button btnChangeWifi;


	private String TAG = "Duodian";
	private Context mContext;

	LinearLayout llInfo;
	TextView tvTime, tvFlow,tvWifiDesc;
	ImageView ivAd;
	private LoadingAnimDialog mPngAnimDialog;
	/**
	 * A static zero-length array used only as a monitor, so ShowLoadingDialog is serialized across
	 * every HomeFragment instance, not per fragment.
	 */
	private static byte[] mLockLoading = new byte[0];
	private MyReceiver myReceiver;


	public static HomeFragment newInstance(String arguments){
		HomeFragment myFragment = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", arguments);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onViewCreated; both go through the hosting activity.
		if(myReceiver!=null) {
			getActivity().unregisterReceiver(myReceiver);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		btnWifiSetting = (ImageView) view.findViewById(R.id.iv_wifi_setting);
		btnChangeWifi = (Button) view.findViewById(R.id.btn_wifi);
		btnLogout = (Button) view.findViewById(R.id.btn_logout);
		btnLogin = (Button) view.findViewById(R.id.btn_login);
		tvWifiDesc = (TextView) view.findViewById(R.id.tv_connect_desc);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		tvFlow = (TextView) view.findViewById(R.id.tv_flow);
		llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
		ivAd = (ImageView) view.findViewById(R.id.iv_ad);
		btnChangeWifi.setOnClickListener(clickListener);
		btnWifiSetting.setOnClickListener(clickListener);
		btnLogout.setOnClickListener(clickListener);
		btnLogin.setOnClickListener(clickListener);



		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the login button that its click handler disabled. Returning from
		// LoginActivity allows another launch, while a double tap cannot open two.
		btnLogin.setClickable(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		// The hosting activity is also stored in the static App.mContext, where other code can
		// reach it.
		App.mContext=mContext;

		// Both listeners are set after onCreateView has bound every view, because their callbacks
		// write to those views.
		DialManager.getInstance(mContext).setProtalinfoListener(HomeFragment.this);
		DialManager.getInstance(mContext).setStateChangeListener(HomeFragment.this);
		LogfileTool logfileTool = new LogfileTool();
		String logfile = logfileTool.getFilePath("DemoSdkTestJniLog");
		// The dial log is written to the file path LogfileTool returns for this name.
		DialManager.getInstance(mContext).writeDialLog(logfile);

		DialManager.getInstance(mContext).setReflashStatusInBackground(true);
		// The interval passed is 30 * 1000 / 2 = 15000.
		DialManager.getInstance(mContext).setRefreshStatusTime(30 * 1000 / 2);

		//登录成功的广播接收器，修改界面相关的
		myReceiver=new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.login.success");
		mContext.registerReceiver(myReceiver, filter);

		// Placeholder text until the first DialManager callback calls setUIbyStatusType.
		tvWifiDesc.setText("正在检查网络……");
	}


	/**
	 * Takes a size in KB and converts it to bytes. It then divides by the largest unit that keeps
	 * the result under 1024. For 512, bytes are 524288, below 1048576, giving "512.00KB". For
	 * 1536, bytes are 1572864, and 1572864 / 1048576 gives "1.50MB". Zero returns "0B" early.
	 * "#.00" always prints two decimals.
	 */
	private static String FormatFileSize(long fileS)
	{// 转换文件大小，fileS 单位为KB
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0l) {
			return "0B";
		}

		long bytes = fileS * 1024;
		if (bytes < 1048576)
		{// 单位KB
			fileSizeString = df.format((double) bytes / 1024) + "KB";
		}
		else if (bytes < 1073741824)
		{// 单位MB
			fileSizeString = df.format((double) bytes / 1048576) + "MB";
		}
		else
		{// 单位G
			fileSizeString = df.format((double) bytes / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	public void ShowLoadingDialog()
	{
		synchronized (mLockLoading)
		{
			int w = (int) getResources().getDimension(R.dimen.dialog_loading);

			// The dialog is built lazily and reused until HideLoadingDialog drops it. The
			// dialog_loading dimension is passed as both width and height.
			if (mPngAnimDialog == null)
			{
				mPngAnimDialog = new LoadingAnimDialog(mContext, R.style.GifDialog, R.drawable.loading, w, w);
				mPngAnimDialog.setCanceledOnTouchOutside(false);
				mPngAnimDialog.setCancelable(true);
			}
			mPngAnimDialog.show();
		}
	}

	private void setUIbyStatusType()
	{
		// DialManager keeps this fragment as a listener after its view is gone; nothing is drawn then.
		if (getView() == null) return;
		// Codes 2, 3712, 3584, 2632 and 640 are also set by this class. 3584 has no case and falls
		// to default.
		switch (App.onlineInfo.statusType)
		{
			case 2: // 疑似IP异常
				tvWifiDesc.setText("疑似ip异常");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 1664:
				tvWifiDesc.setText("第三方离线");
				btnLogin.setVisibility(View.VISIBLE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 640:
				tvWifiDesc.setText("哆点离线");
				btnLogin.setVisibility(View.VISIBLE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.GONE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;

			case 712:
				tvWifiDesc.setText("哆点直通在线");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.GONE);
				llInfo.setVisibility(View.VISIBLE);
				// The 712, 585, 576 and 584 branches show time and flow, and flow is a KB count:
				// "2048" shows "2.00MB(2048KB)". If flow is not numeric, parseLong throws and the
				// exception is swallowed. The time is then set but the old flow text stays.
				try
				{
					tvTime.setText(App.onlineInfo.time);
					if(!TextUtils.isEmpty(App.onlineInfo.flow)){
						tvFlow.setText(FormatFileSize(Long.parseLong(App.onlineInfo.flow)) + "(" + App.onlineInfo.flow + "KB)");
					}else{
						tvFlow.setText("0KB");
					}
                } catch (Exception e) {

                }
				break;
			case 2632:
				tvWifiDesc.setText("手机数据网络");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 3712:
				tvWifiDesc.setText("未连接网络");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 585:
				// 585 differs from 576 and 584 only in keeping the change-Wi-Fi button visible.
				tvWifiDesc.setText("您已连接到" + App.onlineInfo.name + "\r\n哆点在线");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.VISIBLE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.GONE);
				llInfo.setVisibility(View.VISIBLE);
				try
				{
					tvTime.setText(App.onlineInfo.time);
					if(!TextUtils.isEmpty(App.onlineInfo.flow)){
						tvFlow.setText(FormatFileSize(Long.parseLong(App.onlineInfo.flow)) + "(" + App.onlineInfo.flow + "KB)");
					}else{
						tvFlow.setText("0KB");
					}
				} catch (Exception e) { }
				break;
			case 576:
				tvWifiDesc.setText("您已连接到" + App.onlineInfo.name + "\r\n哆点在线");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.VISIBLE);
				btnChangeWifi.setVisibility(View.GONE);
				ivAd.setVisibility(View.GONE);
				llInfo.setVisibility(View.VISIBLE);
				try
				{
					tvTime.setText(App.onlineInfo.time);
					if(!TextUtils.isEmpty(App.onlineInfo.flow)){
						tvFlow.setText(FormatFileSize(Long.parseLong(App.onlineInfo.flow)) + "(" + App.onlineInfo.flow + "KB)");
					}else{
						tvFlow.setText("0KB");
					}
				} catch (Exception e) {}
				break;
			case 584:
				tvWifiDesc.setText("您已连接到" + App.onlineInfo.name + "\r\n哆点在线");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.VISIBLE);
				btnChangeWifi.setVisibility(View.GONE);
				ivAd.setVisibility(View.GONE);
				llInfo.setVisibility(View.VISIBLE);
				try
				{
					tvTime.setText(App.onlineInfo.time);
					if(!TextUtils.isEmpty(App.onlineInfo.flow)){
						tvFlow.setText(FormatFileSize(Long.parseLong(App.onlineInfo.flow)) + "(" + App.onlineInfo.flow + "KB)");
					}else{
						tvFlow.setText("0KB");
					}
				} catch (Exception e) {}
				break;

			case 1024:
				tvWifiDesc.setText("第三方协议离线");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 1608:
				// 1608 and 1032 show the SSID read now through DrWifiToolManagement, not
				// onlineInfo.name; only 1608 offers logout.
				tvWifiDesc.setText("您已连接到" + DrWifiToolManagement.getCurrentSSID(mContext) + "\r\n" + "网络已连通");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.VISIBLE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			case 1032:
				tvWifiDesc.setText("您已连接到" + DrWifiToolManagement.getCurrentSSID(mContext) + "\r\n" + "网络已连通");
				btnLogin.setVisibility(View.GONE);
				btnLogout.setVisibility(View.GONE);
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
			// Unlike every case above, default leaves login and logout visibility as they were.
			default:
				tvWifiDesc.setText("未知网络");
				btnChangeWifi.setVisibility(View.VISIBLE);
				ivAd.setVisibility(View.VISIBLE);
				llInfo.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void OnCacheResult(AuthProtocolInfo info)
	{
		// Cached protocol info is only logged; unlike OnAuthResult, it does not replace
		// App.onlineInfo.
		Log.d(TAG, "缓存中取得哆点网关协议信息成功:" + info.schoolinfo.portalid);


	}

	@Override
	public void OnAuthResult(AuthProtocolInfo info)
	{
		Log.d(TAG, "取网关协议信息成功:" + info.schoolinfo.portalid);

		// Replaces the shared status object with the one inside the protocol info before
		// redrawing.
		App.onlineInfo = info.OnlineInfo;

		setUIbyStatusType();
	}

	@Override
	public void OnFail(int code)
	{
		// Only codes 2 and 3712 map to their own cases; any other code becomes 3584, which draws
		// the default unknown-network state. This changes the existing App.onlineInfo in place
		// rather than replacing it.
		if (code == 2) // ip异常
		{
			App.onlineInfo.statusType = 2;
		}
		else if (code == 3712) // 未连接网络
		{
			App.onlineInfo.statusType = 3712;
		}
		else
		{
			App.onlineInfo.statusType = 3584;
		}
		setUIbyStatusType();
	}

	@Override
	public void OnNetworkChangeStart()
	{
		Log.d(TAG, "网络开始切换");

	}

	@Override
	public void OnNetworkChangeEnd(NetworkType type)
	{
		Log.d(TAG, "网络切换完成 :" + type);
		// Checked before touching tvWifiDesc, since this listener can fire after the view is
		// destroyed.
		if (getView() == null) return;
		if (type == NetworkType.WiFi)
		{
			// For Wi-Fi only the text changes; statusType is left for the next state or auth
			// callback.
			tvWifiDesc.setText("已连接WiFi：" + DrWifiToolManagement.getCurrentSSID(mContext));
		}
		else if (type == NetworkType.Mobile)
		{
			App.onlineInfo.statusType = 2632;
			App.onlineInfo.isOnline = true;
			setUIbyStatusType();
		}
		else if (type == NetworkType.NotNet)
		{
			App.onlineInfo.statusType = 3712;
			App.onlineInfo.isOnline = false;
			// setUIbyStatusType, called right after, replaces this text with the 3712 text.
			tvWifiDesc.setText(getResources().getString(R.string.nonet));
			setUIbyStatusType();
		}
		else if(type==NetworkType.AirplaneMode)
		{
			// Airplane mode is shown the same way as no network.
			App.onlineInfo.statusType = 3712;
			App.onlineInfo.isOnline = false;
			setUIbyStatusType();
		}
	}

	@Override
	public void OnStateChange(OnlineInfo info)
	{
		App.onlineInfo = info;
		setUIbyStatusType();
	}

	public void HideLoadingDialog()
	{
		// Dropping the reference after dismiss makes the next ShowLoadingDialog build a new
		// dialog.
		if (mPngAnimDialog != null)
		{
			mPngAnimDialog.dismiss();
			mPngAnimDialog = null;
		}
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// Both the icon and the button open the system Wi-Fi settings screen.
				case R.id.iv_wifi_setting:
				case R.id.btn_wifi:
					startActivity(new Intent("android.settings.WIFI_SETTINGS"));
					break;
				case R.id.btn_login:
					// Stays disabled until onResume, so one visit starts at most one
					// LoginActivity.
					btnLogin.setClickable(false);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					break;
				case R.id.btn_logout:
					ShowLoadingDialog();
					// The loading dialog stays up until either callback hides it or its own
					// timeout closes it.
					DialManager.getInstance(mContext).logout(new onLogoutListener() {
						@Override
						public void onSuccess() {
							HideLoadingDialog();
							Log.d(TAG, "注销成功");
							Toast.makeText(mContext, "注销成功", Toast.LENGTH_LONG).show();
							// On success the status is set to 640 here rather than waiting for a
							// refresh, which shows the offline layout with the login button.
							App.onlineInfo.statusType = 640;
							setUIbyStatusType();
						}
						@Override
						public void onFail(int code) {
							// Failure only hides the dialog and shows a toast; statusType and the
							// layout stay unchanged.
							HideLoadingDialog();
							Log.d(TAG, "注销失败");
							Toast.makeText(mContext, "注销失败", Toast.LENGTH_LONG).show();
						}
					});
					break;
			}
		}
	};


	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The intent carries no data used here; the redraw shows whatever App.onlineInfo holds
			// at that moment.
			if("com.action.login.success".equals(action)){//登录成功
				setUIbyStatusType();
			}
		}
	}


}
