/*
 * Collects a contact phone number and suggestion text and submits them through
 * WifiApi.submitSuggestion. A tap on the submit button first checks that both fields are
 * non-empty, and any other click closes the screen. A readable server response opens
 * SuggesionOkActivity, while a network failure shows a request-failed toast and keeps the form.
 */
package com.zennora.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;
import com.zennora.wifi.http.WifiApi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_suggestion,rl_backsuggestion;
    private EditText et_suggestion_telphone,et_suggestion_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_ok_layout);
        initView();
    }

    private void initView() {
        btn_suggestion = (RelativeLayout) findViewById(R.id.btn_suggestion);
        btn_suggestion.setOnClickListener(this);
        rl_backsuggestion = (RelativeLayout) findViewById(R.id.tv_back_suggestion);
        rl_backsuggestion.setOnClickListener(this);
        et_suggestion_telphone = (EditText) findViewById(R.id.et_suggestion_telphone);
        et_suggestion_content = (EditText) findViewById(R.id.et_suggestion_content);

    }

    @Override
    public void onClick(View v) {

        // Any view other than btn_suggestion is the back button, which finishes the activity.
        if(v.equals(btn_suggestion)){
            if(et_suggestion_telphone.getText().toString()!=null&&et_suggestion_content.getText().toString()!=null){
                // Both fields need at least one character. For example, a phone number with empty
                // content only shows the toast.
                if(et_suggestion_telphone.getText().toString().length()>0&& et_suggestion_content.getText().toString().length()>0){
                    submitSuggestion();
                }else {
                    Toast.makeText(this,"请填写正确的联系方式及意见内容",Toast.LENGTH_LONG).show();
                }
            }
        }else{
            finish();
        }
    }

    private void submitSuggestion() {
        try{
            WifiApi.submitSuggestion(et_suggestion_telphone.getText().toString(), et_suggestion_content.getText().toString(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        // Once the body can be read, the confirmation screen opens whatever the
                        // content says, and this activity stays open beneath it. An exception
                        // while reading is only logged, leaving the form shown.
                        String string = new String(response.body().bytes());
                        Intent intent =new Intent(SuggestionActivity.this,SuggesionOkActivity.class);
                        startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The form keeps its text on failure, so the user can send it again.
                    Toast.makeText(SuggestionActivity.this,"请求失败",Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
