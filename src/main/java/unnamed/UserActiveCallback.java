/*
 * Wraps a caller's ApiCallback for User.active and records the activation in preferences.
 */
package unnamed;

import com.qihoo.freewifi.Application;

final class UserActiveCallback implements ApiCallback {
	final ApiCallback callback;
	
	UserActiveCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		// The flag is written on every onSuccess call, without checking isSuccess, and before the
		// response is forwarded.
		PrefsUtil.putBoolean(Application.getInstance().getBaseContext(), "user_active_by_qid", true);
		ApiClient.notifyResult(callback, response);
	}

	@Override
	public void onError(int errno, String errmsg) {
		ApiClient.notifyError(callback, errno, errmsg);
	}
}
