/*
 * Stand-in for the dial SDK's native library (libdrcomauth), which can't be had.
 * It does the library's work in Java against the campus gateway over HTTP: finds the portal,
 * logs in and out with the portal form (DDDDD/upass), reads the status page, and answers on its
 * own threads as the native library does. The app key check always refuses: no key is valid here.
 */
package com.lib.drcomws.dial;

import com.lib.drcomws.dial.callback.JniGetAuthProtocolCallback;
import com.lib.drcomws.dial.callback.JniGetStatusCallback;
import com.lib.drcomws.dial.callback.JniIdentifyAPCallback;
import com.lib.drcomws.dial.callback.JniLoginCallback;
import com.lib.drcomws.dial.callback.JniLogoutCallback;
import com.lib.drcomws.dial.callback.JniNetworkDiagnoseCallBack;
import com.lib.drcomws.dial.callback.JniSaveConfigCallBack;
import com.lib.drcomws.dial.callback.JniSaveSDKVerifyConfigCallBack;
import com.lib.drcomws.dial.callback.JniStopGetStatusCallback;
import com.lib.drcomws.dial.callback.JnihasDialServerStrategyCallBack;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Jni {
	/** The URL a probe asks for; a captive gateway answers it with a redirect to its portal. */
	public static String PROBE_URL = "http://connectivity.probe.invalid/";
	private static final String VERSION = "stub-1.0";

	private static JSONObject config = new JSONObject();
	private static JniSaveConfigCallBack saveConfigCallback;
	private static String dialLog, diagnoseLog, protocolLog;

	private volatile String portal;
	private JSONObject param = new JSONObject();
	private volatile String statusPage;
	private volatile String carriers = "{}";
	private volatile int status = -37;
	private volatile String loginErr = "";
	private volatile boolean diagnoseStopped;
	private volatile Thread statusThread;
	private DiagnoseState diagnose = new DiagnoseState();
	private String currentStrategy = "0";
	private String lastStrategy = "0";

	private static class DiagnoseState {
		String ip = "";
		boolean portalReachable;
		boolean online;
	}

	public void setSaveConfigCallback(JniSaveConfigCallBack callback) {
		saveConfigCallback = callback;
	}

	public void setSaveSDKVerifyConfigCallback(JniSaveSDKVerifyConfigCallBack callback) {
		log(dialLog, "verify config callback set");
	}

	public boolean checkAppkey(String json) {
		log(dialLog, "checkAppkey refused: " + json);
		return false;
	}

	public boolean NativeInit(String json) {
		try {
			JSONObject strparam = new JSONObject(json).optJSONObject("strparam");
			config = strparam == null ? new JSONObject() : strparam;
			log(dialLog, "NativeInit config " + config);
			return true;
		} catch (Exception e) {
			log(dialLog, "NativeInit bad json: " + e);
			return false;
		}
	}

	public String getAuthVersion() {
		return VERSION;
	}

	public void writeDialLog(String path) {
		dialLog = path;
	}

	public void writeNetworkDiagnoseLog(String path) {
		diagnoseLog = path;
	}

	public void writeProtocolCollectLog(String path) {
		protocolLog = path;
	}

	public int getAuthProtocol(String json, final JniGetAuthProtocolCallback callback) {
		try {
			param = new JSONObject(json);
		} catch (Exception e) {
			param = new JSONObject();
		}
		portal = null;
		final String given = param.optString("strGateway", "");
		final String saved = savedGateway(param.optString("strSSID", ""));
		new Thread() {
			public void run() {
				String found = !"".equals(given) ? given : saved;
				if (found == null) {
					found = probe();
					if (found != null) {
						saveGateway(param.optString("strSSID", ""), found);
					}
				}
				if (found != null && readStatus(found) != -37) {
					try {
						carriers = fetch(found + "/carrier.json", null);
					} catch (Exception e) {
						log(protocolLog, "no carriers: " + e);
					}
					portal = found;
					log(protocolLog, "portal " + found + " status " + status);
					callback.onGetAuthProtocolCallBack(5);
				} else {
					log(protocolLog, "no portal for " + param.optString("strSSID", ""));
					callback.onGetAuthProtocolCallBack(9);
				}
			}
		}.start();
		return 1;
	}

	public String getAuthProtocolInfo() {
		String found = portal;
		if (found == null) {
			return null;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("type", "1");
			info.put("schoolinfo", new JSONObject().put("portalid", found));
			info.put("carrier", new JSONObject(carriers));
			info.put("OnlineInfo", onlineInfo());
			return info.toString();
		} catch (Exception e) {
			log(protocolLog, "protocol info failed: " + e);
			return null;
		}
	}

	public void getHttpStatus(String reserve, final JniGetStatusCallback callback) {
		statusThread = new Thread() {
			public void run() {
				int ret = portal == null ? -37 : readStatus(portal);
				if (!isInterrupted()) {
					callback.onGetHttpStatusCallBack(ret);
				}
			}
		};
		statusThread.start();
	}

	public void stopHttpStatus(JniStopGetStatusCallback callback) {
		Thread running = statusThread;
		if (running != null) {
			running.interrupt();
		}
		callback.onStopGetHttpStatusCallBack(running == null ? 0 : 1);
	}

	public String getOnlineInfo() {
		return onlineInfo().toString();
	}

	public long DrLogin(String json, final JniLoginCallback callback) {
		final String found = portal;
		if (found == null) {
			return 3;
		}
		final JSONObject info;
		try {
			info = new JSONObject(json).getJSONObject("loginInfo");
		} catch (Exception e) {
			return 0;
		}
		Thread thread = new Thread() {
			public void run() {
				try {
					String form = "DDDDD=" + URLEncoder.encode(info.optString("strAccount"), "UTF-8")
							+ "&upass=" + URLEncoder.encode(info.optString("strPassword"), "UTF-8") + "&R6=1&0MKKey=1";
					String page = fetch(found, form);
					if (page.contains("Dr.COMWebLoginID_3.htm")) {
						statusPage = page;
						status = 1;
						log(dialLog, "login ok " + info.optString("strAccount"));
						callback.onLoginCallBack(5);
					} else {
						loginErr = field(page, "msga");
						log(dialLog, "login failed: " + loginErr);
						callback.onLoginCallBack(1);
					}
				} catch (Exception e) {
					loginErr = e.toString();
					callback.onLoginCallBack(2);
				}
			}
		};
		thread.start();
		return thread.getId();
	}

	public String getLoginErr(int reserve) {
		return loginErr;
	}

	public void DrLogout(String reserve, final JniLogoutCallback callback) {
		final String found = portal;
		new Thread() {
			public void run() {
				try {
					String page = fetch(found + "/F.htm", null);
					boolean out = page.contains("Dr.COMWebLoginID_2.htm");
					if (out) {
						status = -1;
					}
					log(dialLog, "logout " + out);
					callback.onLogoutCallBack(out ? 5 : 1);
				} catch (Exception e) {
					callback.onLogoutCallBack(-37);
				}
			}
		}.start();
	}

	public double getRemainingSum() {
		String fee = statusPage == null ? "" : field(statusPage, "fee");
		return fee.isEmpty() ? 0 : Double.parseDouble(fee);
	}

	public void DSidentifyAP(String reserve, final JniIdentifyAPCallback callback) {
		new Thread() {
			public void run() {
				String found = portal != null ? portal : probe();
				if (found != null) {
					portal = found;
				}
				callback.onIdentifyAPCallBack(found == null ? 9 : 5);
			}
		}.start();
	}

	public String DSgetAPInfo() {
		try {
			return new JSONObject().put("ssid", param.optString("strSSID")).put("bssid", param.optString("strBSSID"))
					.put("ip", param.optString("strWiFiIP")).put("portal", portal).toString();
		} catch (Exception e) {
			return null;
		}
	}

	public void NetworkDiagnose(String json, final JniNetworkDiagnoseCallBack callback) {
		diagnoseStopped = false;
		final DiagnoseState state = new DiagnoseState();
		diagnose = state;
		try {
			state.ip = new JSONObject(json).optString("strWiFiIP", "");
		} catch (Exception e) {
			state.ip = "";
		}
		new Thread() {
			public void run() {
				if (!step(callback, 1, "IP " + (state.ip.isEmpty() ? "none" : state.ip))) {
					return;
				}
				String found = portal != null ? portal : probe();
				state.portalReachable = found != null && readStatus(found) != -37;
				if (!step(callback, 50, "portal " + (state.portalReachable ? found : "unreachable"))) {
					return;
				}
				state.online = state.portalReachable && status == 1;
				step(callback, 100, state.online ? "online" : "offline");
			}
		}.start();
	}

	private boolean step(JniNetworkDiagnoseCallBack callback, int step, String text) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			return false;
		}
		if (diagnoseStopped) {
			return false;
		}
		log(diagnoseLog, step + " " + text);
		callback.onNetworkDiagnoseCallBack(step, text);
		return true;
	}

	public void stopNetworkDiagnose() {
		diagnoseStopped = true;
	}

	public String getNetworkDiagnoseResult() {
		try {
			return new JSONObject().put("ip", diagnose.ip).put("portalReachable", diagnose.portalReachable)
					.put("online", diagnose.online).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	public String getStrategyInfo() {
		return currentStrategy;
	}

	public int hasUpdateServerStrategy(String json, final JnihasDialServerStrategyCallBack callback) {
		final String found;
		try {
			found = new JSONObject(json).getString("portalID");
		} catch (Exception e) {
			return 1;
		}
		new Thread() {
			public void run() {
				try {
					String version = new JSONObject(fetch(found + "/strategy.json", null)).getString("version");
					lastStrategy = version;
					int flag = version.equals(currentStrategy) ? 0 : 1;
					callback.onHasServerStrategyCallback(0,
							new JSONObject().put("updateflag", flag).put("version", version).toString());
				} catch (Exception e) {
					callback.onHasServerStrategyCallback(-37, "{\"updateflag\":0}");
				}
			}
		}.start();
		return 0;
	}

	public boolean setServerStrategy(boolean isUse) {
		if (isUse) {
			currentStrategy = lastStrategy;
		}
		return isUse;
	}

	public String getLastStrategyVersion() {
		return lastStrategy;
	}

	/** 1 when the portal shows this client online, -1 when offline, -37 when it can't be reached. */
	private int readStatus(String address) {
		try {
			String page = fetch(address, null);
			statusPage = page;
			status = page.contains("Dr.COMWebLoginID_1.htm") ? 1 : -1;
		} catch (Exception e) {
			status = -37;
		}
		return status;
	}

	private JSONObject onlineInfo() {
		JSONObject info = new JSONObject();
		String page = statusPage;
		try {
			info.put("netstatus", status);
			info.put("isOnline", status == 1);
			if (status == 1 && page != null) {
				info.put("time", field(page, "time"));
				info.put("flow", field(page, "flow"));
				info.put("name", field(page, "uid"));
				info.put("checkresult", "online");
			}
		} catch (Exception e) {
			log(dialLog, "online info: " + e);
		}
		return info;
	}

	private String probe() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(PROBE_URL).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			log(protocolLog, "probe " + code + " " + location);
			return code / 100 == 3 && location != null ? location.replaceAll("/+$", "") : null;
		} catch (Exception e) {
			log(protocolLog, "probe failed: " + e);
			return null;
		}
	}

	private static String savedGateway(String ssid) {
		JSONArray data = config.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null && ssid.equals(item.optString("ssid")) && !"".equals(item.optString("gatewayAddress"))) {
				return item.optString("gatewayAddress");
			}
		}
		return null;
	}

	private static void saveGateway(String ssid, String gateway) {
		try {
			JSONArray data = config.optJSONArray("data");
			if (data == null) {
				data = new JSONArray();
			}
			data.put(new JSONObject().put("ssid", ssid).put("gatewayAddress", gateway).put("parm", ""));
			config = new JSONObject().put("ver", "2.0").put("data", data);
			if (saveConfigCallback != null) {
				saveConfigCallback.onSaveConfigCallBack(config.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			log(dialLog, "save config: " + e);
		}
	}

	private static String field(String page, String name) {
		Matcher m = Pattern.compile(name + "='([^']*)'").matcher(page);
		return m.find() ? m.group(1) : "";
	}

	private static String fetch(String address, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(5000);
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	private static synchronized void log(String path, String line) {
		if (path == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(path, true);
			writer.write(line + "\n");
			writer.close();
		} catch (Exception e) {
			// a log that can't be written is skipped, as the native library does
		}
	}
}
