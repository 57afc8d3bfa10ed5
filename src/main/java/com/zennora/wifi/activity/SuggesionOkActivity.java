/*
 * Thank-you screen shown after a suggestion is submitted. The back button only closes it, while
 * the confirm button opens MainActivity and then closes it.
 */
package com.zennora.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;

public class SuggesionOkActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_suggestion_ok,tv_back_suggestion_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_layout);
        initView();
    }

    private void initView() {
        btn_suggestion_ok = (RelativeLayout) findViewById(R.id.btn_suggestion_ok);
        tv_back_suggestion_ok= (RelativeLayout) findViewById(R.id.tv_back_suggestion_ok);
        tv_back_suggestion_ok.setOnClickListener(this);
        btn_suggestion_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and confirm views get this listener, so anything other than the back view
        // is taken as the confirm button.
        if(v.equals(tv_back_suggestion_ok)){
            finish();
        }else {
            Intent intent  =new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
