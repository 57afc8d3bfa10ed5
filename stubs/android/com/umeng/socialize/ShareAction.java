/*
 * Stand-in for the share SDK's share builder (com.umeng.socialize), which no registry serves.
 * open() hands what is shared to this stand-in (lastShared) instead of a share board, and answers
 * the listener for the first platform of the display list.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public static ShareAction lastShared;

    private final Activity activity;
    public SHARE_MEDIA[] platforms = {};
    public String title;
    public String text;
    public UMImage media;
    public String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        lastShared = this;
        final SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK waits for a pick on its share board; this stub answers at once and fails
                // without a WeChat id.
                if (platform == null || PlatformConfig.weixinAppId == null) {
                    listener.onError(platform, new IllegalStateException("no platform"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
