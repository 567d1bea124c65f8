package unnamed;

import org.json.JSONObject;

/**
 * Replaces response.data with a UserInfo built from the JSON object. If data is not a JSONObject
 * or parsing throws, the raw data stays and success is still forwarded.
 */
final class UserInfoCallback implements ApiCallback {
	final ApiCallback callback;
	
	UserInfoCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.data != null) {
			try {
				JSONObject obj = (JSONObject) response.data;
				UserInfo info = new UserInfo();
				info.qid = obj.optString("qid");
				info.sex = DisplayUtils.parseInt(obj.optString("sex"));
				info.duration = obj.optString("duration");
				info.remain = obj.optString("remain");
				info.wifiNum = obj.optString("wifi_num");
				info.newMessage = DisplayUtils.parseInt(obj.optString("new_message"));
				info.score = DisplayUtils.parseLong(obj.optString("score"));
				info.displayName = obj.optString("display_name");
				info.imageUrl = obj.optString("image_url");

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
