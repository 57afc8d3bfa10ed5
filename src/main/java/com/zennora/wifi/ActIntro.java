/*
 * Splash activity that holds back MainActivity until five runtime permissions are granted.
 * onCreate calls initData. If the checker reports a missing permission, initData opens
 * PermissionsActivity for a result; otherwise it starts SleepTask, which waits two seconds, opens
 * MainActivity and finishes. onActivityResult sends the permission screen's answer back into
 * initData, and isNeedCheckPermission lets a later pass skip the check.
 */
package com.zennora.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennora.wifi.activity.MainActivity;

public class ActIntro extends AppCompatActivity {

    private Context mContext;

    private static final int REQUEST_CODE_PERMISSION = 10;
    /**
     * Cleared only when the permission screen returns 2. The next initData then goes straight to
     * the timed hand-off even if permissions are still missing.
     */
    private boolean isNeedCheckPermission = true;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);
        mContext = this;
        initData();
    }

    private void initData() {
        // Returns right after launching the permission screen, so SleepTask starts only on a later
        // initData call from onActivityResult.
        if (isNeedCheckPermission && PermissionsChecker.getInstance(mContext).lacksPermissions(PERMISSIONS)) {
            //检查权限
            startPermissionsActivity();
            return;
        }

        new SleepTask(this).execute();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE_PERMISSION, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQUEST_CODE_PERMISSION) {
            // Result 1 closes the splash. Result 2 retries without the check. Any other code for
            // this request retries with the check, which reopens the permission screen while
            // anything is still lacking.
            if(resultCode == 1) {
                finish();
            }else if(resultCode == 2) {
                isNeedCheckPermission = false;
                initData();
            }else {
                // 再次检测权限
                initData();
            }
        }
        // Tested for every request code. RESULT_OK (-1) also opens MainActivity and closes the
        // splash, after the branch above has already rerun initData for that same code.
        if(resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    class SleepTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
        }


        SleepTask(Context context){
         }


        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // After the two-second pause, MainActivity is started, unless the splash was left
                // meanwhile, and this activity finished from the worker thread; an interrupt skips
                // both and the splash stays open.
                Thread.sleep(2000);
                if (!isFinishing()) startActivity(new Intent(ActIntro.this, MainActivity.class));
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
