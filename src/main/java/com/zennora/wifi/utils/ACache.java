/*
 * Stores each string value in a file named after its key's hashCode inside an ACache folder under
 * the cache directory; put writes the whole value and getAsString reads the whole file back.
 */
package com.zennora.wifi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file cache of strings, one file per key in the app's cache folder.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        try {
            // Keys with equal hashCode share one file: Aa and BB both give 2112, so the later put
            // replaces the earlier value. Opening the file truncates any old content.
            FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * The value put under key, or null when there is none.
     */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
