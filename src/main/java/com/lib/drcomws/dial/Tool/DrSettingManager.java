/*
 * Keeps settings as DES_Tool-encoded text files in a DrCom folder on external storage, all using
 * one fixed key. Legacy per-network files named <ssid>_setting are read into NativeParam objects
 * or into JSON; each holds a gateway address and a parameter string split on '#'. isNeed2Syc is
 * true only while setting2_0 is absent; saveConfig2 writes that file and getConfigJsonobj parses
 * it back as JSON. A separate verify file is written and read in the same way. I/O and decode
 * failures are caught and give an empty or partial result instead of an exception.
 */
package com.lib.drcomws.dial.Tool;

import android.os.Environment;
import android.util.Log;

import com.lib.drcomws.dial.Obj.NativeParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置管理
 */
public class DrSettingManager {
	private String Tag = "oldfile";
	private String CONFIGFILENAME2_0 = "setting2_0";
	private String VERIFY_CONFIGFILENAME = "verify";
	private String FILEPATH = "/DrCom/";
	private String mSplitor = "#";
	
	/**
	 * Created lazily by getInstance. The fields are fixed names, so every caller shares the same
	 * file locations.
	 */
	private static DrSettingManager mInstance;
	
	public static DrSettingManager getInstance(){
		if(mInstance == null){
			mInstance = new DrSettingManager();
		}
		return mInstance;
	}

	/**
	 * 判断是否需要同步（新配置文件不存在）
	 */
	public boolean isNeed2Syc() {
		// True whenever setting2_0 does not exist yet, whether or not the folder itself exists.
		String dirPath = Environment.getExternalStorageDirectory().toString() + FILEPATH;
		File file2_0 = new File(dirPath + CONFIGFILENAME2_0);
		if (file2_0.exists()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取旧版本的配置
	 */
	public NativeParam.Param getOldParam() {
		// The returned Param carries version 1.3 even when the folder is missing and no data is
		// added.
		NativeParam.Param mParam = new NativeParam.Param();
		mParam.setVer("1.3");

		File dirfile = new File(Environment.getExternalStorageDirectory() + FILEPATH);
		File[] files = dirfile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String ssid = files[i].getName();
				// Files with .txt anywhere in the name are skipped, even if they also contain
				// _setting.
				if (ssid.indexOf(".txt") != -1) {

				} else if (ssid.indexOf("_setting") > 0) {
					// The network name is the text before the first _setting, so Lab_setting gives
					// Lab. The > 0 test needs a non-empty prefix, so a file named just _setting is
					// ignored.
					ssid = ssid.substring(0, ssid.indexOf("_setting"));
					Log.i(Tag, ssid);
					NativeParam.Data data = getOldGatewayParamsetting(ssid);
					mParam.addData(data);
				}
			}
		}
		return mParam;
	}

	/**
	 * Reads <ssid>_setting, joins its lines without separators, decodes the result and fills in
	 * gateway and parameter. If reading or decoding throws, the Data still holds the ssid with the
	 * other fields unset.
	 */
	private NativeParam.Data getOldGatewayParamsetting(String ssid) {
		NativeParam.Data data = new NativeParam.Data();
		data.setSsid(ssid);
		try {
			String fileName = ssid + "_setting";
			File file = new File(Environment.getExternalStorageDirectory() + FILEPATH, fileName);
			BufferedReader in = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			// 解析

			String deStr = DES_Tool.decodeValue("Dr.COM14", sb.toString());
			String[] arrays;
			// Text without '#' leaves gateway and parameter unset. A limit of -1 keeps trailing
			// empty fields, so 'gw#' gives gateway gw and an empty parameter; anything after a
			// second '#' is dropped.
			if (deStr.indexOf(mSplitor) > -1) {
				arrays = deStr.split(mSplitor, -1);
				data.setGatewayaddress(arrays[0]);
				data.setParm(arrays[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}

	public JSONObject getOldParamJSONObject() {
		// Runs the same scan as getOldParam but builds JSON with the keys ver, data, ssid,
		// gatewayAddress and parm.
		JSONObject mParamJSONObject = new JSONObject();
		try {
			mParamJSONObject.put("ver", "1.3");

			File dirfile = new File(Environment.getExternalStorageDirectory() + FILEPATH);
			File[] files = dirfile.listFiles();
			if (files != null) {
				JSONArray array = new JSONArray();

				for (int i = 0; i < files.length; i++) {
					String ssid = files[i].getName();
					if (ssid.indexOf(".txt") != -1) {

					} else if (ssid.indexOf("_setting") > 0) {
						ssid = ssid.substring(0, ssid.indexOf("_setting"));
						Log.i(Tag, ssid);
						JSONObject data = getOldGatewayParamsettingJSONObject(ssid);

						array.put(data);
					}
				}
				// Set only when the folder can be listed; otherwise the object holds just ver.
				mParamJSONObject.put("data", array);
			}
		} catch (Exception e) {

		}

		return mParamJSONObject;
	}

	private JSONObject getOldGatewayParamsettingJSONObject(String ssid) {
		JSONObject data = new JSONObject();
		try {
			data.put("ssid", ssid);

			String fileName = ssid + "_setting";
			File file = new File(Environment.getExternalStorageDirectory() + FILEPATH, fileName);
			BufferedReader in = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			// 解析

			String deStr = DES_Tool.decodeValue("Dr.COM14", sb.toString());
			String[] arrays;
			if (deStr.indexOf(mSplitor) > -1) {
				arrays = deStr.split(mSplitor, -1);
				data.put("gatewayAddress", arrays[0]);
				data.put("parm", arrays[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}
	
	/**
	 * 保存配置
	 */
	public void saveConfig2(String data) {
		try {

			// 加密内容，转化为字节
			String enStr = "";
			// If encoding throws, enStr stays empty and the file below is overwritten with zero
			// bytes.
			try {
				enStr = DES_Tool.encode("Dr.COM14", data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] buffer = enStr.getBytes();
			// 打开 SDcard 对应文件对应的文件输出流管道

			String dirPath = Environment
					.getExternalStorageDirectory().toString()
					+ FILEPATH;

			File dirfile = new File(dirPath);
			File file = new File(dirPath + CONFIGFILENAME2_0);

			if (!dirfile.exists()) {
				// mkdir creates only the DrCom folder itself, not any missing parent folders.
				dirfile.mkdir();
			}
			if (!file.exists()) {
				file.createNewFile();
			}

			// FileOutputStream truncates the file, so each save replaces the previous contents
			// entirely.
			try (FileOutputStream outStream = new FileOutputStream(file)) {
				// 把字节数组的数据写入文件
				outStream.write(buffer);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getConfigJsonobj() {
		// Returns an empty object when the file is missing, cannot be decoded or does not hold a
		// JSON object.
		JSONObject obj = new JSONObject();
		// 获取 SDcard 对应的文件夹
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ FILEPATH, CONFIGFILENAME2_0);
			BufferedReader in = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			// 解析

			String deStr = DES_Tool.decodeValue("Dr.COM14", sb.toString());

			obj = new JSONObject(deStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
	
	/**
	 * Uses the same encode-and-overwrite steps as saveConfig2, but writes to the verify file.
	 */
	public void saveVerifyConfig(String data){
		try {

			// 加密内容，转化为字节
			String enStr = "";
			try {
				enStr = DES_Tool.encode("Dr.COM14", data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] buffer = enStr.getBytes();
			// 打开 SDcard 对应文件对应的文件输出流管道

			String dirPath = Environment
					.getExternalStorageDirectory().toString()
					+ FILEPATH;

			File dirfile = new File(dirPath);
			File file = new File(dirPath + VERIFY_CONFIGFILENAME);

			if (!dirfile.exists()) {
				dirfile.mkdir();
			}
			if (!file.exists()) {
				file.createNewFile();
			}

			try (FileOutputStream outStream = new FileOutputStream(file)) {
				// 把字节数组的数据写入文件
				outStream.write(buffer);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getVerifyConfig(){
		String data="";
		// 获取 SDcard 对应的文件夹
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ FILEPATH, VERIFY_CONFIGFILENAME);
			BufferedReader in = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			// 解析
			data = sb.toString();
			return DES_Tool.decodeValue("Dr.COM14", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;

	}
}
