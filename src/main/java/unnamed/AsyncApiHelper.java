/*
 * Builds and sends the app's server requests for WiFi data, user accounts, tasks, messages, lobby
 * content, scores, trace records and speed tests. Each request method collects query pairs
 * (getData) and form pairs (postData). Payloads with WiFi or location details are first serialized
 * to JSON, passed through CryptoUtil.encrypt with the API method name, and sent as a single
 * "params" field. Requests go through ApiClient.requestWithLoginRetry with a method-specific
 * ApiCallback wrapper that checks or unpacks the reply before the caller's callback sees it.
 * putLocation and addCheckTimeParam are shared helpers, and parseLobby turns a lobby JSON string
 * into LobbyData.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.freewifi.Application;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncApiHelper {

	// 将GPS信息放入到json中
	private static void putLocation(JSONObject object) {
		// The age of the stored fix is measured against now: a fix taken 200000 ms ago is within
		// the 300000 ms window and sends its real coordinates, while one taken 400000 ms ago sends
		// "0.0" for all three keys.
		long now = System.currentTimeMillis();

		// Any exception, including one from DeviceInfo, is swallowed, so the object can come back
		// with none or only some of the three keys while the caller's request still goes ahead.
		try {
			// 定位时间超过300000毫秒则不上报坐标
			if (now - DeviceInfo.getLocationTime(Application.getInstance()) <= 300000) {
				double lat = DeviceInfo.getLatitude(Application.getInstance());
				double lng = DeviceInfo.getLongitude(Application.getInstance());
				double alt = DeviceInfo.getAltitude(Application.getInstance());
				// Values are stored as strings through String.valueOf, so 39.9 becomes "39.9", the
				// same type as the "0.0" placeholders.
				object.put("lat", String.valueOf(lat));
				object.put("lng", String.valueOf(lng));
				object.put("alt", String.valueOf(alt));
			} else {
				object.put("lat", "0.0");
				object.put("lng", "0.0");
				object.put("alt", "0.0");
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * 上报连接失败的WiFi信息
	 */
	public static void sendFailInfo(final ArrayList<FailedWifiRecord> failedList, final boolean saveOnError,
			final ApiCallback callback) {
		// Each FailedWifiRecord becomes one JSON object. Location is taken from the record's own
		// apInfo rather than from putLocation, and status and connect_times are always the fixed
		// strings "0" and "1".
		JSONArray array = new JSONArray();
		JSONObject object = null;
		for (FailedWifiRecord item : failedList) {
			object = new JSONObject();
			try {
				object.put("mac", item.apInfo.mac);
				object.put("ssid", item.apInfo.ssid);
				object.put("lat", item.apInfo.latitude);
				object.put("lng", item.apInfo.longitude);
				object.put("alt", item.apInfo.altitude);
				object.put("err_pwd", item.errPassword);
				object.put("status", "0");
				object.put("connect_times", "1");
				object.put("fail_reason", item.failReason);
			} catch (Exception e) {
				// A failed put is only logged; the partly filled object is still appended to the
				// array below.
				Logger.error("AsyncApiHelper", "error->" + e.getMessage());
			}

			array.put(object);
		}

		String jsonData = null;

		// If serialization throws here, or encryption throws in the next step, the method returns
		// without sending anything and without calling callback.
		try {
			jsonData = array.toString();
		} catch (Throwable e) {
			return;
		}

		if (jsonData == null || jsonData.length() == 0) {
			return;
		}

		Logger.info("AsyncApiHelper", "sendFailInfo WiFiFeedback apinfo data = " + jsonData);

		String encrypted = null;

		try {
			encrypted = CryptoUtil.encrypt(jsonData, "Wifi.feedback");
		} catch (Throwable th) {
			return;
		}

		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));

		// failedList and saveOnError travel with WifiFeedbackCallback so that, on a request error,
		// the same records can be written to local storage.
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.feedback", null, postData, null, null, new WifiFeedbackCallback(
				callback, saveOnError, failedList), true);
	}

	/**
	 * 获取推荐的热点
	 */
	public static void getHotPoints(final String lobbyTimestamp, final ApiCallback callback) {
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		// lobbyTimestamp is sent in the query string as check_update_key, the same pair used by
		// fetchNearby, uploadWifiInfo and uploadPasswords.
		getData.add(new BasicNameValuePair("check_update_key", lobbyTimestamp));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.getHP", getData, null, null, null, new PassThroughCallback(
				callback), true);
	}

	/**
	 * 附近wifi接口
	 */
	public static void fetchNearby(String lobbyTimestamp, final String lat, final String lng, String hashAltitude,
			int hashMacPrecision, final int distance, final ApiCallback callback) {
		// hashAltitude is logged under the label overlap_distance and sent as dishash in the
		// encrypted body.
		Logger.info("AsyncApiHelper", "fetch lat = " + lat + "  lng = " + lng + "  precision = " + hashMacPrecision
				+ "  overlap_distance = " + hashAltitude + " distance = " + distance);
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		getData.add(new BasicNameValuePair("check_update_key", lobbyTimestamp));

		JSONObject object = new JSONObject();

		try {
			object.put("ishash", "true");
			object.put("lat", lat);
			object.put("lng", lng);
			object.put("dis", distance);
			object.put("dishash", hashAltitude);
		} catch (Exception e) {
			Logger.error("AsyncApiHelper", "error->" + e.getMessage());
		}

		// Encryption here is outside any try block, so an exception from encrypt reaches the
		// caller instead of being swallowed.
		String encrypted = CryptoUtil.encrypt(object.toString(), "Wifi.getNearbyList");

		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));
		// ishash appears twice: as "true" inside the encrypted body and as the plain form field
		// "1".
		postData.add(new BasicNameValuePair("ishash", "1"));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.getNearbyList", getData, postData, null, null,
				new NearbyCallback(callback), true);
	}

	/**
	 * 上传WiFi信息，点亮WiFi信息，包括WiFi类型、GPS信息，经纬度
	 */
	public static void uploadWifiInfo(String lobbyTimestamp, String msgId, AccessPoint ap, String ctype, String pf,
			String pm, ApiCallback callback) {
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		getData.add(new BasicNameValuePair("check_update_key", lobbyTimestamp));
		// pm and pf travel in the query string, not inside the encrypted body.
		getData.add(new BasicNameValuePair("pm", pm));
		getData.add(new BasicNameValuePair("pf", pf));
		JSONObject object = new JSONObject();

		try {
			object.put("mac", ap.getMac());
			object.put("ssid", ap.getSsid());
			object.put("ctype", ctype);
			putLocation(object);
			object.put("signal", ap.getSignal(101));
			object.put("msgid", msgId);
			object.put("enc_type", ap.getEncType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String encrypted = CryptoUtil.encrypt(object.toString(), "Wifi.info");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.info", getData, postData, null, null, new WifiInfoCallback(
				callback), true);
	}

	/**
	 * 上传WiFi列表，查询WiFi密码信息
	 */
	public static void uploadPasswords(String lobbyTimestamp, boolean full, ArrayList<AccessPoint> list,
			ApiCallback callback) {
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		getData.add(new BasicNameValuePair("check_update_key", lobbyTimestamp));
		getData.add(new BasicNameValuePair("full", (full ? "1" : "0")));
		// addCheckTimeParam clears the stored check time after adding it, so a stored value goes
		// out with only one password request.
		addCheckTimeParam(getData);
		JSONArray array = new JSONArray();
		JSONObject item = null;

		// One JSON object per AccessPoint, each with its own putLocation call. An empty list still
		// sends a request whose body is the encrypted form of "[]".
		for (AccessPoint ap : list) {
			item = new JSONObject();

			try {
				item.put("mac", ap.getMac());
				item.put("ssid", ap.getSsid());
				item.put("enc_type", ap.getEncType());
				putLocation(item);
				item.put("signal", ap.getSignal(101));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			array.put(item);
		}

		String encrypted = CryptoUtil.encrypt(array.toString(), "Wifi.password");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.password", getData, postData, null, null, new PasswordCallback(
				callback), true);
	}

	/**
	 * Reads wifiinfo_check_time from preferences. When it is non-empty, the value is added as a
	 * query pair and the preference is reset to "", so it is sent once and later calls add nothing
	 * until a new value is stored.
	 */
	private static void addCheckTimeParam(List<NameValuePair> nameValuePairs) {
		String check_time = PrefsUtil.getString(Application.getInstance(), "wifiinfo_check_time", "");

		if (!TextUtils.isEmpty(check_time)) {
			nameValuePairs.add(new BasicNameValuePair("wifiinfo_check_time", check_time));
			PrefsUtil.putString(Application.getInstance(), "wifiinfo_check_time", "");
		}
	}

	// 将wifi信息上传到服务器 , 分享wifi
	public static void shareWifi(AccessPoint ap, int type, ApiCallback callback) {
		JSONObject object = new JSONObject();

		try {
			object.put("mac", ap.getMac());
			object.put("ssid", ap.getSsid());
			object.put("pwd", ap.getPassword());
			putLocation(object);
			object.put("signal", ap.getSignal(101));
			// type is sent as a string, so 2 becomes "2".
			object.put("type", String.valueOf(type));
		} catch (Exception e) {
			Logger.error("AsyncApiHelper", "error->" + e.getMessage());
		}

		String encrypted = CryptoUtil.encrypt(object.toString(), "Wifi.share");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.share", null, postData, null, null, new SessionClearCallback(
				callback), true);
	}

	// wifi纠错接口
	public static void reportWifi(String failMac, String incorrectSsid, String reason, ApiCallback callback) {
		// mac, ssid and reason are encrypted together as one JSON object; with org.json, putting a
		// null value removes the key, so a null argument leaves that key out.
		JSONObject object = new JSONObject();

		try {
			object.put("mac", failMac);
			object.put("ssid", incorrectSsid);
			object.put("reason", reason);
		} catch (Exception e) {
			Logger.error("AsyncApiHelper", "error->" + e.getMessage());
		}

		String encrypted = CryptoUtil.encrypt(object.toString(), "Wifi.report");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Wifi.report", null, postData, null, null, new ChainedCallback(
				callback), true);
	}

	public static void getUserInfo(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.getInfo", null, null, null, null, new UserInfoCallback(callback),
				true);
	}

	// 个人中心
	public static void getPersonalCenter(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.personalCenter", null, null, null, null,
				new PassThroughCallback(callback), true);
	}

	// 设置用户信息
	public static void setUserInfo(String key, String value, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The caller chooses key, so each call sets a single field; this pair is sent as a plain
		// form field, not encrypted.
		postData.add(new BasicNameValuePair(key, value));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.setinfo", null, postData, null, null, new PassThroughCallback(
				callback), true);
	}

	// 激活用户接口
	public static void activateUser(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.active", null, null, null, null, new UserActiveCallback(
				callback), true);
	}

	// 上报时长
	public static void reportUseTime(long time, long syncTime, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// Both longs are sent as decimal strings, so 3600 becomes "3600"; UseTimeCallback copies
		// any remain value from the reply onto the response.
		postData.add(new BasicNameValuePair("time", String.valueOf(time)));
		postData.add(new BasicNameValuePair("sync_time", String.valueOf(syncTime)));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.useTime", null, postData, null, null,
				new UseTimeCallback(callback), true);
	}

	// 用户签到
	public static void signin(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.signin", null, null, null, null, new UserSigninCallback(
				callback), true);
	}

	// 任务完成
	public static void completeTask(String tid, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("tid", tid));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Task.complete", null, postData, null, null, new TaskCompleteCallback(
				callback), true);
	}

	// 任务校验
	public static void checkTasks(String[] tids, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();

		// A single id is sent as tid; several are indexed, so {"a","b"} yields tid[0]=a and
		// tid[1]=b. An empty array adds no tid pair, and a null array throws NullPointerException
		// at the length check.
		if (tids.length == 1) {
			postData.add(new BasicNameValuePair("tid", tids[0]));
		} else if (tids.length > 1) {
			for (int i = 0; i < tids.length; i++) {
				postData.add(new BasicNameValuePair("tid[" + i + "]", tids[i]));
			}
		}

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Task.check", null, postData, null, null, new TaskCheckCallback(
				callback), true);
	}

	public static void cancelHold(String id, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("id", id));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Hold.cancel", null, postData, null, null, new PassThroughCallback(
				callback), true);
	}

	public static void getNewMessages(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Message.getNewList", null, null, null, null,
				new MessageNewListCallback(callback), true);
	}

	public static void getHoldList(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Hold.lists", null, null, null, null, new PassThroughCallback(callback),
				true);
	}

	public static void getLobbyMain(String randomNumber, ApiCallback callback) {
		// getList stays null when randomNumber is null or empty, so no query pairs are passed at
		// all.
		List<NameValuePair> getList = null;

		if (!TextUtils.isEmpty(randomNumber)) {
			getList = new ArrayList<NameValuePair>();
			getList.add(new BasicNameValuePair("random", randomNumber));
		}

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Lobby.main", getList, null, null, null, new LobbyMainCallback(
				callback), true);
	}

	public static void getLobbyInfo(String randomNumber, String randomParam, ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Lobby.info", null, null, null, null, new PassThroughCallback(callback),
				true);
	}

	/**
	 * Never returns null: malformed JSON is caught at the end and yields a LobbyData holding only
	 * its default field values.
	 */
	public static LobbyData parseLobby(String jsonData) {
		LobbyData data = new LobbyData();

		try {
			JSONObject obj = new JSONObject(jsonData);

			// banner
			JSONArray banners = obj.optJSONArray("banner");

			for (int i = 0; banners != null && i < banners.length(); i++) {
				// Each banner has its own try, so one bad entry is skipped and the rest are still
				// added; optString gives "" for missing keys.
				try {
					JSONObject banner = banners.getJSONObject(i);
					String url = banner.optString("url");
					String img = banner.optString("img");
					String title = banner.optString("title");
					data.addBanner(title, url, img);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 签到
			JSONObject signin = obj.optJSONObject("signin");
			if (signin != null) {
				// signinDone is true only when DisplayUtils.parseInt turns done into 1; any other
				// result gives false.
				data.signinDone = DisplayUtils.parseInt(signin.optString("done")) == 1;
				data.signinReward = DisplayUtils.parseInt(signin.optString("reward"));
				data.signinScore = signin.optString("score");
				data.signinDay = signin.optString("day");
			}

			// 幸运
			JSONObject pick = obj.optJSONObject("lucky");
			if (pick != null) {
				data.luckyDone = DisplayUtils.parseInt(pick.optString("done")) == 1;
				data.luckyCost = DisplayUtils.parseInt(pick.optString("cost"));
			}

			// 抽奖
			JSONObject lottery = obj.optJSONObject("lottery");
			// Each section is optional. When one is absent, its fields keep their LobbyData
			// defaults.
			if (lottery != null) {
				data.lotteryId = DisplayUtils.parseLong(lottery.optString("id"));
				data.lotteryDesc = lottery.optString("desc");
				data.lotteryUrl = lottery.optString("url");
			}

			// 积分兑换
			JSONObject exchange = obj.optJSONObject("exchange");
			if (exchange != null) {
				data.exchangeId = DisplayUtils.parseLong(exchange.optString("id"));
				data.exchangeDesc = exchange.optString("desc");
				data.exchangeUrl = exchange.optString("url");
			}

			// 更多软件
			JSONObject software = obj.optJSONObject("software");
			if (software != null) {
				data.softwareId = DisplayUtils.parseLong(software.optString("id"));
				data.softwareDesc = software.optString("desc");
				data.softwareUrl = software.optString("url");
			}

			// 更多小游戏
			JSONObject game = obj.optJSONObject("playgame");
			if (game != null) {
				data.playgameId = DisplayUtils.parseLong(game.optString("id"));
				data.playgameDesc = game.optString("desc");
				data.playgameUrl = game.optString("url");
			}

			// 视频
			JSONObject video = obj.optJSONObject("video");
			if (video != null) {
				data.videoId = DisplayUtils.parseLong(video.optString("id"));
				data.videoDesc = video.optString("desc");
				data.videoUrl = video.optString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public static void viewMessage(String msgId, ApiCallback callback) {
		List<NameValuePair> getList = new ArrayList<NameValuePair>();
		// msgid travels in the query string, the same way as in triggerMessage.
		getList.add(new BasicNameValuePair("msgid", msgId));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Dd.view", getList, null, null, null, new PassThroughCallback(
				callback), true);
	}

	public static void triggerMessage(String msgId, ApiCallback callback) {
		List<NameValuePair> getList = new ArrayList<NameValuePair>();
		getList.add(new BasicNameValuePair("msgid", msgId));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Dd.trigger", getList, null, null, null, new PassThroughCallback(
				callback), true);
	}

	public static void getInviteInfo(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "User.invite", null, null, null, null, new PassThroughCallback(callback),
				true);
	}

	public static void getInternetInfo(ApiCallback callback) {
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Internet.getInfo", null, null, null, null, new PassThroughCallback(
				callback), true);
	}

	/**
	 * Find列表的加积分接口，按包名上报
	 */
	public static void addScore(String packageName, ApiCallback callback) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The package name is sent as the plain form field packname; AddScoreCallback also handles
		// the replies to addScoreByWifiInfo.
		postData.add(new BasicNameValuePair("packname", packageName));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Find.addScore", null, postData, null, null, new AddScoreCallback(
				callback), true);
	}

	public static void uploadTrace(final ArrayList<TraceRecord> list, final ApiCallback callback) {
		JSONArray array = new JSONArray();
		JSONObject object = null;

		// Each TraceRecord becomes one JSON object with the same eight keys; a failed put is
		// logged and leaves that object partial but still appended.
		for (TraceRecord item : list) {
			object = new JSONObject();
			try {
				object.put("src", item.getSrc());
				object.put("tid", item.getTid());
				object.put("qid", item.getQid());
				object.put("key", item.getKey());
				object.put("result", item.getResult());
				object.put("stime", item.getStime());
				object.put("etime", item.getEtime());
				object.put("param", item.getParam());
			} catch (Exception e) {
				Logger.error("AsyncApiHelper", "WiFiTooltrace error->" + e.getMessage());
			}

			array.put(object);
		}

		Logger.info("AsyncApiHelper", "WiFiTooltrace data = " + array.toString());

		String encrypted = CryptoUtil.encrypt(array.toString(), "Tool.trace");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));
		// On a mobile data network nothing is sent: callback receives error -99 directly, after
		// the array has already been built and encrypted.
		if (NetworkUtils.isMobileNetwork(Application.getInstance())) {
			ApiClient.notifyError(callback, -99, "数据网络状态下，不能发送打点数据");
		} else {
			// Trace data goes to statsUrl, not apiUrl.
			ApiClient.requestWithLoginRetry(ApiClient.statsUrl, "Tool.trace", null, postData, null, null,
					new TooltraceCallback(callback), true);
		}
	}

	/**
	 * 根据WiFi信息加积分
	 */
	public static void addScoreByWifiInfo(String mac, String ssid, final ApiCallback callback) {
		JSONObject object = new JSONObject();

		try {
			object.put("mac", mac);
			object.put("ssid", ssid);
		} catch (Exception e) {
			Logger.error("AsyncApiHelper", "error->" + e.getMessage());
		}

		String encrypted = CryptoUtil.encrypt(object.toString(), "Score.addByWifiInfo");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));
		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Score.addByWifiInfo", null, postData, null, null,
				new AddScoreCallback(callback), true);
	}

	public static void setSpeedResult(AccessPoint ap, String speedCode, final ApiCallback callback) {
		JSONObject object = new JSONObject();

		try {
			object.put("mac", ap.getMac());
			object.put("ssid", ap.getSsid());
			object.put("speed", speedCode);
			object.put("signal", ap.getSignal(101));
			putLocation(object);
		} catch (Exception e) {
			Logger.error("AsyncApiHelper", "error->" + e.getMessage());
		}

		String encrypted = CryptoUtil.encrypt(object.toString(), "Speed.setResult");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("params", encrypted));

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Speed.setResult", null, postData, null, null, new PassThroughCallback(
				callback), true);
	}

	public static void getSpeedConfig(String title, final ApiCallback callback) {
		// Unlike getLobbyMain, this passes an empty list rather than null when title is empty, so
		// the request simply carries no speed pair.
		List<NameValuePair> getList = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(title)) {
			getList.add(new BasicNameValuePair("speed", title));
		}

		ApiClient.requestWithLoginRetry(ApiClient.apiUrl, "Speed.getConfig", getList, null, null, null,
				new PassThroughCallback(callback), true);
	}
}
