/*
 * Wraps a caller's ApiCallback for Task.check: a successful reply whose data is a non-null
 * JSONObject is forwarded unchanged, and anything else is logged and reported as an error.
 */
package unnamed;

import org.json.JSONObject;

final class TaskCheckCallback implements ApiCallback {
	final ApiCallback callback;
	
	TaskCheckCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.isSuccess()) {
    		Logger.info("AsyncApiHelper", "TaskCheck data = " + response.data);

    		JSONObject data = (JSONObject) response.data;
    		// Success without data becomes errno -1 with an empty message.
    		if (data == null) {
    			onError(-1, "");
    		} else {
    			ApiClient.notifyResult(callback, response);
    		}
    	} else {
    		onError((response != null ? response.errno : -1), (response != null ? response.errmsg : ""));
    	}
	}

	@Override
	public void onError(int errno, String errmsg) {
		Logger.info("AsyncApiHelper", "TaskCheck: errno = " + errno + " errmsg = " + errmsg);

		ApiClient.notifyError(callback, errno, errmsg);
	}
}
