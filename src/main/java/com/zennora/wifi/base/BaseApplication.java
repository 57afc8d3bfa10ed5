/*
 * Runs when the application is created: it starts Fresco image loading, then registers WeChat app
 * credentials with the Umeng share config.
 */
package com.zennora.wifi.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.socialize.PlatformConfig;

public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		//umeng分享的key
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
	}
}
