/*
 * Shows the network name and a password field; on OK the dialog closes itself and passes the typed
 * text to the listener.
 */
package com.zennora.wifi.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.wifi.R;

/**
 * Asks the password of a secured network and hands it back on confirm.
 */
public class WifiPswDialog extends Dialog {

    public interface OnCustomDialogListener {
        void back(String password);
    }

    private final String ssid;
    private final OnCustomDialogListener listener;

    public WifiPswDialog(Context context, String ssid, OnCustomDialogListener listener) {
        super(context);
        this.ssid = ssid;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_wifi_ssid, et_wifi_psw and btn_wifi_psw_ok, or the lookups
        // below return null.
        setContentView(R.layout.dialog_wifi_psw);
        ((TextView) findViewById(R.id.tv_wifi_ssid)).setText(ssid);
        final EditText password = (EditText) findViewById(R.id.et_wifi_psw);
        ((Button) findViewById(R.id.btn_wifi_psw_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismiss, but the view still holds it, so the callback
                // gets what was typed.
                dismiss();
                // The password is passed as typed, possibly empty; closing the dialog any other
                // way calls nothing.
                listener.back(password.getText().toString());
            }
        });
    }
}
