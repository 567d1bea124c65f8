package unnamed;

/**
 * Forwards success and errors to the wrapped callback unchanged.
 */
final class InviteCallback implements ApiCallback {
	final ApiCallback callback;
	
	InviteCallback(ApiCallback callback) {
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
