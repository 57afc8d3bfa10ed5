/*
 * Signs the user in to a captive web portal. The screen is prefilled from stored preferences. A
 * login tap checks the two text fields and hands them to denglu, which posts them as a form to the
 * redirectUrl from the launching Intent on a new background thread. The portal's reply page is
 * classified by which marker page name it contains. On success, the save-password choice is
 * written back to preferences and WifiApi.getUser checks the account on the app's own server: a
 * known account goes straight to PortalLoginOkActivity, while an unknown one is first registered
 * through saveName. The EmptyLayout overlay shown on tap is hidden again in every branch that
 * receives an HTTP response.
 */
package com.zennora.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;
import com.zennora.wifi.bean.event.WifiEvent;
import com.zennora.wifi.http.WifiApi;
import com.zennora.wifi.utils.ACache;
import com.zennora.wifi.utils.SharedPreferencesUtils;
import com.zennora.wifi.views.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PortalLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private RelativeLayout tv_back_portal_login;
    /**
     * 登录
     */
    private RelativeLayout rl_portal_login;
    /**
     * 校园网账号
     */
    private EditText et_portal_account;
    /**
     * 校园网密码
     */
    private EditText et_portal_password;

    /**
     * Loading overlay shown while a login request is in flight; onClick shows it and the response
     * branches of denglu hide it again.
     */
    private EmptyLayout empty;
    /**
     * 保存密码
     */
    private CheckBox ck_savepwd;
    /**
     * Portal address the credentials are posted to, read once from the "redirectUrl" Intent extra;
     * null when the launcher did not supply that extra.
     */
    private String redirectUrl = null;
    /**
     * Static so the static getMsgList callback can write into it; it is only assigned in onCreate,
     * so getMsgList needs onCreate to have run first.
     */
    private static ACache aCache;
    private List<Map<String, String>> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_login_layout);
        redirectUrl = getIntent().getStringExtra("redirectUrl");
        aCache = ACache.get(this);
        initView();

        // The remembered checkbox state and the saved username and password are restored together;
        // denglu writes all three keys after a portal login succeeds.
        boolean isCheck = SharedPreferencesUtils.getBoolean(this, "isCheck", false);

        if (isCheck) {
            ck_savepwd.setChecked(true);
        } else {
            ck_savepwd.setChecked(false);
        }

        // Both fields fall back to empty text when nothing is stored, as after a login with the
        // box unchecked, where denglu saves empty strings.
        et_portal_account.setText(SharedPreferencesUtils.getString(this, "username", ""));
        et_portal_password.setText(SharedPreferencesUtils.getString(this, "pwd", ""));

    }

    /**
     * Binds the views and routes both the back and login buttons to this activity's onClick; the
     * overlay starts hidden. Must run before onCreate touches ck_savepwd or the EditTexts.
     */
    private void initView() {

        empty = (EmptyLayout) findViewById(R.id.empty);
        empty.hideLoading();
        ck_savepwd = (CheckBox) findViewById(R.id.ck_savepwd);
        tv_back_portal_login = (RelativeLayout) findViewById(R.id.tv_back_portal_login);
        et_portal_account = (EditText) findViewById(R.id.et_portal_account);
        et_portal_password = (EditText) findViewById(R.id.et_portal_password);
        rl_portal_login = (RelativeLayout) findViewById(R.id.rl_portal_login);

        tv_back_portal_login.setOnClickListener(this);
        rl_portal_login.setOnClickListener(this);
    }

    /**
     * 登录
     *
     * @param redirectUrl 认证地址
     * @param account     账号
     * @param pwd         密码
     */
    private void denglu(final Context context, final String redirectUrl, final String account, final String pwd) {
        // Blocking HTTP cannot run on the main thread on Android, so the post runs on its own
        // thread and overlay updates go back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = null;
                try {
                    //使用DefaultHttpClient类的execute方法发送HTTP POST请求，并返回HttpResponse对象。

                    httpClient = new DefaultHttpClient();

                    // Form fields are sent under these exact names: the account as DDDDD, the
                    // password as upass, plus R6 and 0MKKey, both fixed to "1".
                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                    //添加用户名和密码
                    NameValuePair uid = new BasicNameValuePair("DDDDD", account);
                    NameValuePair upass = new BasicNameValuePair("upass", pwd);
                    NameValuePair r6 = new BasicNameValuePair("R6", "1");
                    NameValuePair submittype = new BasicNameValuePair("0MKKey", "1");

                    parameters.add(uid);
                    parameters.add(upass);
                    parameters.add(r6);
                    parameters.add(submittype);

                    // UTF-8 keeps non-ASCII characters in the account or password intact in the
                    // urlencoded body.
                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, "UTF-8");

                    HttpPost httpPost = new HttpPost(redirectUrl);
                    httpPost.setEntity(formEntity);
                    HttpResponse response = httpClient.execute(httpPost);
                    // Only status 200 leads to reading the body; any other status falls to the
                    // generic login-error toast.
                    int responseCode = response.getStatusLine().getStatusCode();
                    if (responseCode == 200) {
                        HttpEntity responseEntity = response.getEntity();
                        String content = EntityUtils.toString(responseEntity, "utf-8");

                        // The reply is judged by substring. A page that mentions
                        // Dr.COMWebLoginID_3.htm counts as success, one that mentions
                        // Dr.COMWebLoginID_2.htm means a wrong account or password, and anything
                        // else is a login error.
                        if (content.contains("Dr.COMWebLoginID_3.htm")) {
                            // When checked, the current field text and the flag are stored; when
                            // unchecked, the stored username and password become empty strings, so
                            // onCreate prefills nothing next time. The username key is rewritten
                            // with the account afterwards by the server-side check or by saveName.
                            if (ck_savepwd.isChecked()) {
                                SharedPreferencesUtils.saveString(PortalLoginActivity.this, "username", et_portal_account.getText().toString());
                                SharedPreferencesUtils.saveString(PortalLoginActivity.this, "pwd", et_portal_password.getText().toString());
                                SharedPreferencesUtils.saveBoolean(PortalLoginActivity.this, "isCheck", true);
                            } else {
                                SharedPreferencesUtils.saveString(PortalLoginActivity.this, "username", "");
                                SharedPreferencesUtils.saveString(PortalLoginActivity.this, "pwd", "");
                                SharedPreferencesUtils.saveBoolean(PortalLoginActivity.this, "isCheck", false);
                            }

                            // Checks the account on the app's own server. A body of exactly "true"
                            // means the account exists; any other body registers it through
                            // saveName before moving on. On a network failure nothing further
                            // happens.
                            WifiApi.getUser(account, new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        String s = new String(response.body().bytes());
                                        if (!"true".equals(s)) {
                                            Toast.makeText(PortalLoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                                            saveName(account);
                                        } else {
                                            Toast.makeText(PortalLoginActivity.this, "用户存在", Toast.LENGTH_SHORT).show();
                                            SharedPreferencesUtils.saveString(PortalLoginActivity.this, "username", account);
                                            // Tells subscribers the account is logged in;
                                            // PortalLoginOkActivity posts the same event again
                                            // when its button is tapped.
                                            EventBus.getDefault().post(new WifiEvent(account, "logined"));
                                            Intent intent = new Intent(PortalLoginActivity.this, PortalLoginOkActivity.class);
                                            intent.putExtra("name", account);
                                            startActivity(intent);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty.hideLoading();
                                }
                            });
                            // Toast needs a thread with a Looper, so a fresh thread prepares one
                            // just to show the message. Every outcome below uses the same pattern.
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
                                    Looper.loop();
                                }
                            }.start();


                        } else if (content.contains("Dr.COMWebLoginID_2.htm")) {
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Toast.makeText(context, "账号或者密码不正确", Toast.LENGTH_SHORT).show();
                                    Looper.loop();
                                }
                            }.start();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty.hideLoading();
                                }
                            });
                        } else {
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                                    Looper.loop();
                                }
                            }.start();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    empty.hideLoading();
                                }
                            });
                        }
                    } else {
                        new Thread() {
                            public void run() {
                                Looper.prepare();
                                Toast.makeText(context, "登陆异常", Toast.LENGTH_SHORT).show();
                                Looper.loop();
                            }
                        }.start();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty.hideLoading();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Releases the client's connections whether the request finished or threw.
                    httpClient.getConnectionManager().shutdown();
                }
                // Prepares a Looper on the worker thread and enters its loop, so the thread keeps
                // running after the request is handled.
                Looper.prepare();

                Looper.loop();
            }
        }.start();

    }

    /**
     * Registers an account the server did not know. A "true" answer shows a saved toast and any
     * other body shows a failure toast, but both then store the account as username, post the
     * logged-in event and open PortalLoginOkActivity. A network failure does nothing and leaves
     * this screen open.
     */
    private void saveName(final String account) {
        WifiApi.saveUserInfo(account, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = new String(response.body().bytes());
                    if ("true".equals(string)) {
                        Toast.makeText(PortalLoginActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        SharedPreferencesUtils.saveString(PortalLoginActivity.this, "username", account);
                        EventBus.getDefault().post(new WifiEvent(account, "logined"));
                        Intent intent = new Intent(PortalLoginActivity.this, PortalLoginOkActivity.class);
                        intent.putExtra("name", account);
                        startActivity(intent);
                    } else {
                        Toast.makeText(PortalLoginActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        SharedPreferencesUtils.saveString(PortalLoginActivity.this, "username", account);
                        EventBus.getDefault().post(new WifiEvent(account, "logined"));
                        Intent intent = new Intent(PortalLoginActivity.this, PortalLoginOkActivity.class);
                        intent.putExtra("name", account);
                        startActivity(intent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs even if reading the body threw, so the login screen closes after any server
                // response.
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the message list with the arguments 0 and 10 and stores the raw response text in
     * aCache under "msglist"; reading failures are only logged.
     */
    private static void getMsgList() {
        try {
            WifiApi.getMsgList(0L, 10L, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String msg = new String(response.body().bytes());
                        aCache.put("msglist", msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the two bound buttons; any other view is ignored.
        if (v.equals(tv_back_portal_login)) {
            finish();
        } else if (v.equals(rl_portal_login)) {
            // The overlay appears at once, before validation; the empty-input branch hides it
            // again.
            empty.setVisibility(View.VISIBLE);
            empty.changeText("正在登录...");
            empty.showLoading();
            String acc = et_portal_account.getText().toString();
            String pwd = et_portal_password.getText().toString();
            // Both fields must be non-empty. For example, an account with an empty password shows
            // the long error toast and sends no request.
            if (null != acc && null != pwd && acc.length() > 0 && pwd.length() > 0) {
                denglu(this, redirectUrl, acc, pwd);
            } else {
                empty.hideLoading();
                Toast.makeText(this, "请输入正确的帐号密码", Toast.LENGTH_LONG).show();
            }
        }
    }

}
