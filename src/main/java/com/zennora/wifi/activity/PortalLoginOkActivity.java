/*
 * Confirms a portal login for the account passed in the "name" Intent extra. Its single button
 * opens MainActivity, saves isLogin as true and the account in preferences, posts the logged-in
 * event and closes this screen.
 */
package com.zennora.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;
import com.zennora.wifi.bean.event.WifiEvent;
import com.zennora.wifi.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

public class PortalLoginOkActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_portal_ok;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_login_ok_layout);
        account = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        btn_portal_ok = (RelativeLayout) findViewById(R.id.btn_portal_ok);
        btn_portal_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortalLoginOkActivity.this, MainActivity.class);
                startActivity(intent);

                SharedPreferencesUtils.saveBoolean(PortalLoginOkActivity.this, "isLogin", true);
                SharedPreferencesUtils.saveString(PortalLoginOkActivity.this, "account", account);
                EventBus.getDefault().post(new WifiEvent(account, "logined"));
                finish();
            }
        });
    }

    /**
     * Left empty: the button's clicks go to the anonymous listener set in initView, not to this
     * method.
     */
    @Override
    public void onClick(View v) {

    }
}
