package com.zennora.wifi.utils;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks for a plain HTTP page without following redirects: a captive portal answers it with a
 * redirect to its login page.
 */
public class RedirectTracer {

    public interface getRedirectUrl {
        void getRedirectUrl(String s);
    }

    /**
     * Hands the Location of a redirect to cb, or null when the page came without one or could not
     * be reached.
     */
    public static void redirect(Context context, String url, getRedirectUrl cb) {
        // This blocks until the request ends, so call it off the main thread, where Android
        // refuses network access.
        String location = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the 3xx answer and its Location stay visible.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Any 3xx counts; for example, 302 / 100 gives 3.
            if (conn.getResponseCode() / 100 == 3) {
                location = conn.getHeaderField("Location");
            }
            conn.disconnect();
        } catch (Exception e) {
            location = null;
        }
        // cb runs on the calling thread once the request ends or times out after 5 s.
        cb.getRedirectUrl(location);
    }
}
