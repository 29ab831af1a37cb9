/*
 * Sends wallpaper-app events and list requests to the server. Each method stores the current
 * network type in GlobalConfig, appends an action name to Config.BASEURL via getRequestUrl and
 * concatenates its arguments as query parameters. It then passes that URL and an empty JSON object
 * to a new LauncherHttpService and returns the response string, or null when an exception was
 * thrown, since every catch block is empty. doPostStartDownload builds the same kind of URL but
 * returns the URL itself without sending anything. Config.initConfig should run first, because the
 * URLs read its static fields.
 */
package com.example.livewallpaper;

import android.content.Context;

import com.example.zzb.livewallpaper.https.LauncherHttpService;
import com.example.zzb.livewallpaper.https.config.GlobalConfig;

import org.json.JSONObject;

public class PhoneClient {

	/**
	 * 请求应用列表
	 * 
	 * @param wp
	 * @param childId
	 * @param imei
	 * @param appVersion
	 */
	public static String doPostAppList(Context context, String wp, int childId, int imei, int appVersion) {
		// This is refreshed on every call and kept in a shared static field, so GlobalConfig holds
		// whatever network type the most recent caller detected.
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			// The object is handed to getResponseStr empty; all request data here travels in the
			// query string.
			JSONObject json = new JSONObject();
			String request = getRequestUrl("applist");
			// The imei value comes from Config.mUn and channelId from Config.mChannelId, not from
			// the arguments. If initConfig has not run, both are null and concatenation writes the
			// literal text null into the URL.
			String requestUrl = request + "?wp=" + wp + "&imei=" + Config.mUn + "&channelId=" + Config.mChannelId;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		// This is null when the try block threw, because the exception is discarded; callers must
		// handle a null result.
		return resposeStr;
	}

	/**
	 * 完成下载
	 * 
	 * @param channelId
	 * @param imei
	 * @param version
	 * @param p
	 * @param id
	 * @param retype
	 * @param actype
	 */
	public static String doPostFinishDownload(Context context, String channelId, String imei, String version, String p, int id, int retype,
			String actype) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			String request = getRequestUrl("finishdown");
			String requestUrl;
			// actype is optional: when it is null the parameter is left out instead of being sent
			// as the text null. Example: channelId c1, imei x, version 2, p pkg, id 7, retype 1
			// and null actype give ?channelId=c1&imei=x&version=2&p=pkg&id=7&retype=1.
			if (actype == null) {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype;
			} else {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype + "&actype=" + actype;
			}
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 去往应用商店
	 * 
	 * @param channelId
	 * @param imei
	 * @param p
	 */
	public static String doPostGotoMarket(Context context, String channelId, String imei, String p) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			// This uses the same three-parameter query as doPostGotoShowWallpaper,
			// doPostLiveWallpaperUse and both doPostSetttingSuccess methods; only the action name
			// after BASEURL differs, here marketopen.
			String request = getRequestUrl("marketopen");
			String requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 去往壁纸商店
	 * 
	 * @param channelId
	 * @param imei
	 * @param p
	 */
	public static String doPostGotoShowWallpaper(Context context, String channelId, String imei, String p) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			// The same query shape is sent to the openlist action instead.
			String request = getRequestUrl("openlist");
			String requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 安装应用
	 * 
	 * @param id
	 * @param channelId
	 * @param imei
	 * @param version
	 * @param p
	 * @param retype
	 * @param actype
	 */
	public static String doPostInstall(Context context, int id, String channelId, String imei, String version, String p, int retype,
			String actype) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			String request = getRequestUrl("install");
			String requestUrl;
			// The same optional-actype rule as doPostFinishDownload applies, sent to the install
			// action.
			if (actype == null) {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype;
			} else {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype + "&actype=" + actype;
			}

			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 使用动态壁纸
	 * 
	 * @param channelId
	 * @param imei
	 * @param p
	 */
	public static String doPostLiveWallpaperUse(Context context, String channelId, String imei, String p) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			String request = getRequestUrl("walluse");
			String requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 设置成功返回主界面
	 * 
	 * @param channelId
	 * @param imei
	 * @param p
	 */
	public static String doPostSetttingSuccessOk(Context context, String channelId, String imei, String p) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			String request = getRequestUrl("finishset");
			String requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 设置成功去往壁纸预览
	 * 
	 * @param channelId
	 * @param imei
	 * @param p
	 */
	public static String doPostSetttingSuccessShow(Context context, String channelId, String imei, String p) {
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			JSONObject json = new JSONObject();
			String request = getRequestUrl("finishpage");
			String requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p;
			LauncherHttpService launcherHttpService = new LauncherHttpService();
			resposeStr = launcherHttpService.getResponseStr(context, requestUrl, json);
		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 开始下载，返回拼好的请求地址，不发送请求
	 * 
	 * @param id
	 * @param channelId
	 * @param imei
	 * @param version
	 * @param p
	 * @param retype
	 * @param actype
	 */
	public static String doPostStartDownload(Context context, int id, String channelId, String imei, String version, String p, int retype,
			String actype) {
		// The network type is still refreshed here even though this method sends no request.
		GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);
		String resposeStr = null;
		try {
			String request = getRequestUrl("startdown");
			String requestUrl;
			if (actype == null) {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype;
			} else {
				requestUrl = request + "?channelId=" + channelId + "&imei=" + imei + "&version=" + version + "&p=" + p + "&id=" + id
						+ "&retype=" + retype + "&actype=" + actype;
			}
			// The result is the built URL, not a server response, and no LauncherHttpService is
			// created. Any request to the startdown action has to be made by the caller with this
			// string.
			resposeStr = requestUrl;

		} catch (Exception e) {

		}

		return resposeStr;
	}

	/**
	 * 返回请求连接，直接可以在url的字符串后面添加参数
	 * 
	 * @param url
	 */
	private static String getRequestUrl(String url) {
		// No separator is inserted, so the action name follows BASEURL's trailing slash directly.
		// For example, install becomes BASEURL plus install, and callers then add the query
		// starting with a question mark.
		return Config.BASEURL + url;
	}

}
