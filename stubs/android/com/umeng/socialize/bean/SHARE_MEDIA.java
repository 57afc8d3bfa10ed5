/*
 * Stand-in for the share SDK's platform list (com.umeng.socialize), which no registry serves.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only the WeChat entries; the SDK's enum also lists QQ, SINA and other platforms.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
