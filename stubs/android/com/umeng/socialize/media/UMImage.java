/*
 * Stand-in for the share SDK's image (com.umeng.socialize), which no registry serves.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
