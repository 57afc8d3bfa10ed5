/*
 * Stand-in for the share SDK's WeChat callback screen (com.umeng.socialize), which no registry
 * serves: it has no WeChat answer to read, so it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's screen first passes WeChat's response to its share handler; this one only
        // finishes.
        finish();
    }
}
