/*
 * Checks DrSettingManager's two stored formats in the DrCom folder under external storage. The
 * first is the current JSON config written by saveConfig2, which isNeed2Syc reflects and
 * getConfigJsonobj reads back. The second is the older one-file-per-SSID layout that
 * getOldParamJSONObject gathers into version 1.3 JSON. Both tests share the object returned by
 * getInstance.
 */
package com.lib.drcomws.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lib.drcomws.dial.Tool.DES_Tool;
import com.lib.drcomws.dial.Tool.DrSettingManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrSettingManagerTest {
    private final DrSettingManager settings = DrSettingManager.getInstance();

    @Test
    public void savedConfigReadsBackAndIsNotPlainText() throws Exception {
        // The flag is expected true before the save and false after it, so writing a config is
        // what clears it.
        assertTrue(settings.isNeed2Syc());
        String config = "{\"ver\":\"2.0\",\"data\":[{\"ssid\":\"CampusNet\",\"gatewayAddress\":\"gw\",\"parm\":\"p\"}]}";
        settings.saveConfig2(config);
        assertFalse(settings.isNeed2Syc());
        File file = new File(Environment.getExternalStorageDirectory(), "DrCom/setting2_0");
        // The SSID must not appear in the file's raw bytes, so the config is stored encoded.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("CampusNet"));
        // Both sides go through JSONObject.toString, so the check compares content and not the
        // original string's spacing.
        assertEquals(new JSONObject(config).toString(), settings.getConfigJsonobj().toString());
    }

    @Test
    public void oldPerSsidSettingsAreGathered() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DrCom");
        dir.mkdirs();
        FileWriter old = new FileWriter(new File(dir, "CampusNet_setting"));
        old.write(DES_Tool.encode("Dr.COM14", "http://gw#parm1"));
        old.close();
        // notes.txt does not follow the "<ssid>_setting" naming, so it must be skipped; that is
        // why data has exactly one entry.
        new File(dir, "notes.txt").createNewFile();

        JSONObject param = settings.getOldParamJSONObject();
        assertEquals("1.3", param.getString("ver"));
        JSONArray data = param.getJSONArray("data");
        assertEquals(1, data.length());
        assertEquals("CampusNet", data.getJSONObject(0).getString("ssid"));
        assertEquals("http://gw", data.getJSONObject(0).getString("gatewayAddress"));
        assertEquals("parm1", data.getJSONObject(0).getString("parm"));
    }
}
