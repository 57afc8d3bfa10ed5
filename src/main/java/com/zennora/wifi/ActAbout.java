/*
 * Shows an about screen. On creation it sets the version label to the app name followed by the
 * installed package's versionName, and the back image closes the activity.
 */
package com.zennora.wifi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActAbout extends AppCompatActivity{
    ImageView ivBackup;
    TextView  tvVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        try
        {
            String pkName = this.getPackageName();
            // If the package lookup throws, the label keeps its layout text. Only these steps are
            // inside the try, so the back button is still wired.
            String versionName = this.getPackageManager().getPackageInfo(pkName,0).versionName;
            tvVersion.setText(getResources().getString(R.string.app_name) + versionName);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        ivBackup = (ImageView) findViewById(R.id.iv_backup);
        ivBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
