/*
 * Shows the personal page as either a login prompt or the logged-in username, choosing between
 * them from the stored preference values "isLogin", "username" and "redirectUrl". Clicks open
 * other activities, start portal login with the stored redirect URL, open a share panel, or
 * confirm a logout. Logout sends a GET to the portal on a background thread; on a matching reply
 * it switches the panel, posts a WifiEvent "unLogin" and sets isLogin to false. The fragment
 * registers with EventBus in initFindViewById and unregisters in onDestroyView, and between those
 * calls "logined" and "close" events refresh the panel. onResume re-reads the flags every time the
 * fragment resumes.
 */
package com.zennora.wifi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zennora.wifi.R;
import com.zennora.wifi.activity.FaultActivity;
import com.zennora.wifi.activity.MainActivity;
import com.zennora.wifi.activity.PersonalActivity;
import com.zennora.wifi.activity.PortalLoginActivity;
import com.zennora.wifi.activity.SuggestionActivity;
import com.zennora.wifi.base.BaseFragment;
import com.zennora.wifi.bean.event.WifiEvent;
import com.zennora.wifi.utils.ACache;
import com.zennora.wifi.utils.DialogHelp;
import com.zennora.wifi.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PersonageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView personage_login;
    private RelativeLayout re_login;
    /**
     * Obtained in initFindViewById; logout reads the portal URL from this cache under the key
     * redirectUrl, while the login path reads the same key from shared preferences.
     */
    private ACache aCache;
    private RelativeLayout rl_portal_logout;
    private RelativeLayout rl_myinfo;
    private RelativeLayout rl_suggestion;
    private TextView tv_username;
    private TextView share;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_report_fault;
    /**
     * re_login and ll_success are shown one at a time: every branch in this class that makes one
     * VISIBLE sets the other to GONE.
     */
    private LinearLayout ll_success;
    private TextView tv_connect_time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation has to come first because initFindViewById looks up every view inside the
        // returned layout.
        View view = initView(inflater);
        initFindViewById(view);
        return view;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // With a null parent the view is not attached here and the root's XML layout params are
        // not resolved against a container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_personage, null);
    }

    @Override
    protected void initFindViewById(View view) {
        // Paired with the unregister in onDestroyView, so each view lifetime registers once and a
        // recreated view can register again.
        EventBus.getDefault().register(this);
        share = (TextView) view.findViewById(R.id.share);
        share.setOnClickListener(this);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_connect_time = (TextView) view.findViewById(R.id.tv_connect_time);
        personage_login = (ImageView) view.findViewById(R.id.personage_login);
        ll_success = (LinearLayout) view.findViewById(R.id.ll_success);
        re_login = (RelativeLayout) view.findViewById(R.id.re_login);


        //初始化缓存类
        aCache = ACache.get(getContext());

        rl_portal_logout = (RelativeLayout) view.findViewById(R.id.rl_portal_logout);
        rl_myinfo = (RelativeLayout) view.findViewById(R.id.rl_myinfo);
        rl_suggestion = (RelativeLayout) view.findViewById(R.id.rl_suggestion);
        rl_recommend = (RelativeLayout) view.findViewById(R.id.rl_recommend);
        rl_report_fault = (RelativeLayout) view.findViewById(R.id.rl_report_fault);
        rl_portal_logout.setOnClickListener(this);
        rl_myinfo.setOnClickListener(this);
        rl_suggestion.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_report_fault.setOnClickListener(this);
        personage_login.setOnClickListener(this);

        // The panel is set here only on Wi-Fi with a stored redirect URL, but onResume runs after
        // view creation and sets it again from isLogin alone.
        if (isWifiConnected() && !SharedPreferencesUtils.getString(context, "redirectUrl", "").isEmpty() ) {
            if (SharedPreferencesUtils.getBoolean(context, "isLogin", false)) {
                re_login.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                String name = SharedPreferencesUtils.getString(context, "username", "");
                tv_username.setText(name);
            } else {
                re_login.setVisibility(View.VISIBLE);
                ll_success.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; a null
     * ConnectivityManager or no active network gives false, and so does an active mobile-data
     * network.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared with each bound field in turn; a view not in this chain
        // does nothing.
        if (v.equals(rl_portal_logout)) {
            //退出账号
            DialogHelp.getConfirmDialog(context, "是否退出登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // getResultForHttpGet returns as soon as its worker thread starts, so
                        // network errors are caught inside that thread and never reach this catch.
                        getResultForHttpGet(getContext(), aCache.getAsString("redirectUrl"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).show();

        } else if (v.equals(rl_myinfo)) {
            Intent intent = new Intent(context, PersonalActivity.class);
            getActivity().startActivity(intent);
        } else if (v.equals(rl_suggestion)) {
            Intent intent = new Intent(context, SuggestionActivity.class);
            getActivity().startActivity(intent);

        } else if (v.equals(personage_login)) {
            //点击登录  从本地取出redirectUrl
            String redirectUrl = SharedPreferencesUtils.getString(context, "redirectUrl", "");
            if (redirectUrl.isEmpty()) {
                Toast.makeText(context, "请先连接校园网WiFi后认证登录", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, PortalLoginActivity.class);
                intent.putExtra("redirectUrl", redirectUrl);
                SharedPreferencesUtils.saveString(context, "redirectUrl", redirectUrl);
                startActivity(intent);
            }

        } else if (v.equals(rl_recommend)) {

            // On success the toast text depends on the platform: WEIXIN_FAVORITE gets the
            // "collected" message, and every other platform gets the "shared" one.
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    if (platform.name().equals("WEIXIN_FAVORITE")) {
                        Toast.makeText(PersonageFragment.this.context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonageFragment.this.context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    Toast.makeText(PersonageFragment.this.context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Toast.makeText(PersonageFragment.this.context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                }
            };

            String shareText = String.format("使用过往，wifi遍布校园。", "过往","http://app.example/download");

            // The cast needs the hosting activity to be MainActivity. The panel lists only the
            // WEIXIN platform, and its results come back through onActivityResult below.
            new ShareAction((MainActivity) context).setDisplayList(SHARE_MEDIA.WEIXIN).withTitle("过往").withText(shareText).withMedia(new UMImage(context, "drawable://2130837567")).withTargetUrl("http://app.example/download")
                    .setCallback(umShareListener).open();
        }else if(v .equals(rl_report_fault)){
            Intent intent = new Intent(context,FaultActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Requests redirectUrl + "/F.htm" on a new thread, so a redirectUrl of X requests X/F.htm.
     * Logout counts as done only when the status is 200 and the body contains the marker page
     * name. The toasts and the preference write use the context parameter, not the fragment's
     * field.
     */
    private void getResultForHttpGet(Context context, final String redirectUrl) throws ClientProtocolException, IOException {

        //新建线程发送请求
        new Thread(new Runnable() {
            public void run() {
                try {
                    String result = "";
                    HttpGet httpGet = new HttpGet(redirectUrl + "/F.htm");
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // A status other than 200 leaves result empty, so the contains check fails and
                    // the failure toast is shown.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        //获得响应信息
                        result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    }
                    if (result.contains("Dr.COMWebLoginID_2.htm")) {


                        //弹吐丝
                        new Thread() {
                            // Toast needs a thread with a Looper, so each message gets its own
                            // thread that prepares one; Looper.loop then blocks that thread
                            // running its queue.
                            public void run() {
                                Looper.prepare();
                                Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                                Looper.loop();
                            }
                        }.start();
                        //更新界面
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                re_login.setVisibility(View.VISIBLE);
                                ll_success.setVisibility(View.GONE);
                            }
                        });
                        // Tells other WifiEvent subscribers about the logout; this fragment's own
                        // handler reacts only to "logined" and "close", so it ignores this event.
                        EventBus.getDefault().post(new WifiEvent("unLogin"));

                        //修改缓存isLogin=false
                        SharedPreferencesUtils.saveBoolean(context, "isLogin", false);
                    } else {
                        new Thread() {
                            public void run() {
                                Looper.prepare();
                                Toast.makeText(context, "注销失败" + redirectUrl, Toast.LENGTH_SHORT).show();
                                Looper.loop();
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    // Any failure, including network errors, is only printed: no toast is shown
                    // and isLogin stays unchanged.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onResume() {
        // Runs on every resume, for example after returning from PortalLoginActivity, and skips
        // the Wi-Fi and redirect checks done at view creation.
        if (SharedPreferencesUtils.getBoolean(context, "isLogin", false)) {
            re_login.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            String name = SharedPreferencesUtils.getString(context, "username", "");
            tv_username.setText(name);
        } else {
            re_login.setVisibility(View.VISIBLE);
            ll_success.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * "logined" takes the username from the event itself; "close" re-reads isLogin and username
     * from preferences; any other message is ignored.
     */
    @Subscribe
    public void onEventMainThread(WifiEvent event) {
        if ("logined".equals(event.getMsg())) {
            re_login.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            String name = event.getName();
            tv_username.setText(name);
        } else if ("close".equals(event.getMsg())) {
            if (SharedPreferencesUtils.getBoolean(context, "isLogin", false)) {
                re_login.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                String name = SharedPreferencesUtils.getString(context, "username", "");
                tv_username.setText(name);
            } else {
                re_login.setVisibility(View.VISIBLE);
                ll_success.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library needs this activity result to finish its callback flow. It receives
        // context cast to MainActivity, so a different host activity would throw
        // ClassCastException.
        UMShareAPI.get((MainActivity) context).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are destroyed stops events from reaching them, and lets a
        // later onCreateView register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
