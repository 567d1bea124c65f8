/*
 * Wraps a caller's ApiCallback for User.getInfo, converting the reply's JSON into a UserInfo
 * before forwarding it.
 */
package unnamed;

import org.json.JSONObject;

final class UserInfoCallback implements ApiCallback {
	final ApiCallback callback;
	
	UserInfoCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		// The response is forwarded on every onSuccess call. Its data is replaced by UserInfo only
		// when data is present; if conversion throws, the original JSON stays in response.data.
		if (response != null && response.data != null) {
			try {
				JSONObject data = (JSONObject) response.data;
				UserInfo info = new UserInfo();
				info.qid = data.optString("qid");
				// sex and new_message go through DisplayUtils.parseInt and score through
				// parseLong; the other fields stay strings.
				info.sex = DisplayUtils.parseInt(data.optString("sex"));
				info.duration = data.optString("duration");
				info.remain = data.optString("remain");
				info.wifiNum = data.optString("wifi_num");
				info.newMessage = DisplayUtils.parseInt(data.optString("new_message"));
				info.score = DisplayUtils.parseLong(data.optString("score"));
				info.displayName = data.optString("display_name");
				info.imageUrl = data.optString("image_url");

				response.setData(info);
			} catch (Exception e) {
				Logger.info("AsyncApiHelper", e.getMessage());
			}
		}

		ApiClient.notifyResult(callback, response);
	}

	@Override
	public void onError(int errno, String errmsg) {
		ApiClient.notifyError(callback, errno, errmsg);
	}
}
