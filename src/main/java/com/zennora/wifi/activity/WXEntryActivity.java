/*
 * Empty subclass, so all WeChat callback handling comes from WXCallbackActivity.
 */
package com.zennora.wifi.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
