/*
 * Stand-in for the share SDK's entry point (com.umeng.socialize), which no registry serves.
 * The stand-in's share answers at once, so no activity result is awaited.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Activity activity) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Only logs in this stub; the SDK passes the result on to the platform's share handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "activity result " + requestCode + "/" + resultCode);
    }
}
