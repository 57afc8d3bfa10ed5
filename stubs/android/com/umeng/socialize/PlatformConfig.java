/*
 * Stand-in for the share SDK's platform settings (com.umeng.socialize), which no registry serves.
 */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;

    /**
     * appSecret is dropped in this stub; the SDK keeps it with the app id.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
