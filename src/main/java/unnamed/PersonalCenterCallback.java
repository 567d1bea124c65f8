package unnamed;

/**
 * Forwards success and errors to the wrapped callback unchanged.
 */
final class PersonalCenterCallback implements ApiCallback {
	final ApiCallback callback;
	
	PersonalCenterCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		ApiClient.notifyResult(callback, response);
	}

	@Override
	public void onError(int errno, String errmsg) {
		ApiClient.notifyError(callback, errno, errmsg);
	}
}
