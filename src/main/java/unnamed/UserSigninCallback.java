/*
 * Wraps a caller's ApiCallback for User.signin: a successful reply with non-null JSONObject data
 * is forwarded unchanged, while unsuccessful replies, null responses and missing data are logged
 * and sent to the wrapped callback as errors.
 */
package unnamed;

import org.json.JSONObject;

final class UserSigninCallback implements ApiCallback {
	final ApiCallback callback;
	
	UserSigninCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.isSuccess()) {
    		Logger.info("AsyncApiHelper", "UserSignin data = " + response.data);

    		JSONObject data = (JSONObject) response.data;
    		if (data == null) {
    			// Missing data is reported as errno -1 with an empty message.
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
		Logger.info("AsyncApiHelper", "UserSignin: errno = " + errno + " errmsg = " + errmsg);

		ApiClient.notifyError(callback, errno, errmsg);
	}
}
