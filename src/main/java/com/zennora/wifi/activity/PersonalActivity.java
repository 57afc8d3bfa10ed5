/*
 * Shows the saved account name and fills four editable profile fields from WifiApi.getUserInfo,
 * then sends all four back through WifiApi.saveUser when save is tapped. The account comes from
 * the username preference and is read once in onCreate. Both requests answer through Retrofit
 * callbacks that update the form or show a toast.
 */
package com.zennora.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;
import com.zennora.wifi.bean.event.User;
import com.zennora.wifi.http.WifiApi;
import com.zennora.wifi.utils.SharedPreferencesUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My info: the logged-in account's profile, loaded from the API and saved back to it.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout tv_back_personal, btn_personal_save;
    private TextView tv_personal_account;
    private EditText et_personal_telphone, et_personal_name, et_personal_address, et_personal_university;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_layout);
        // When no username was saved, an empty string is used and sent to both requests.
        account = SharedPreferencesUtils.getString(this, "username", "");
        tv_back_personal = (RelativeLayout) findViewById(R.id.tv_back_personal);
        btn_personal_save = (RelativeLayout) findViewById(R.id.btn_personal_save);
        tv_personal_account = (TextView) findViewById(R.id.tv_personal_account);
        et_personal_telphone = (EditText) findViewById(R.id.et_personal_telphone);
        et_personal_name = (EditText) findViewById(R.id.et_personal_name);
        et_personal_address = (EditText) findViewById(R.id.et_personal_address);
        et_personal_university = (EditText) findViewById(R.id.et_personal_university);
        tv_back_personal.setOnClickListener(this);
        btn_personal_save.setOnClickListener(this);
        tv_personal_account.setText(account);
        WifiApi.getUserInfo(account, new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // body() is null for a non-success HTTP status, so the fields then stay as they
                // were and no toast appears.
                User user = response.body();
                if (user != null) {
                    et_personal_telphone.setText(user.telphone);
                    et_personal_name.setText(user.name);
                    et_personal_address.setText(user.address);
                    et_personal_university.setText(user.university);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Reached when the request could not complete, such as on a network error; the
                // form stays empty.
                Toast.makeText(PersonalActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back and save views use this listener, so any view that is not the back view
        // saves.
        if (v.equals(tv_back_personal)) {
            finish();
            return;
        }
        // Sends the current text of all four fields, unchanged and possibly empty, together with
        // the account.
        WifiApi.saveUser(account, et_personal_telphone.getText().toString(), et_personal_name.getText().toString(),
                et_personal_address.getText().toString(), et_personal_university.getText().toString(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The server answers with plain text, and only the exact body true
                            // counts as saved. A missing body throws into the catch below, which
                            // shows no toast.
                            boolean saved = "true".equals(response.body().string());
                            Toast.makeText(PersonalActivity.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                            // The screen closes only after a successful save, which leaves the
                            // form open to retry otherwise.
                            if (saved) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(PersonalActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
