/*
 * Wraps a caller's ApiCallback for Task.complete, forwarding the response unchanged only when it
 * is successful and carries a JSONObject; other replies are logged and turned into errors.
 */
package unnamed;

import org.json.JSONObject;

final class TaskCompleteCallback implements ApiCallback {
	final ApiCallback callback;
	
	TaskCompleteCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.isSuccess()) {
    		Logger.info("AsyncApiHelper", "TaskComplete data = " + response.data);

    		JSONObject data = (JSONObject) response.data;
    		if (data == null) {
    			onError(-1, "");
    		} else {
    			ApiClient.notifyResult(callback, response);
    		}
    	} else {
    		// A null response becomes errno -1 with an empty message; otherwise the server's errno
    		// and errmsg pass through.
    		onError((response != null ? response.errno : -1), (response != null ? response.errmsg : ""));
    	}
	}

	@Override
	public void onError(int errno, String errmsg) {
		Logger.info("AsyncApiHelper", "TaskComplete: errno = " + errno + " errmsg = " + errmsg);

		ApiClient.notifyError(callback, errno, errmsg);
	}
}
