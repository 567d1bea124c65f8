/*
 * Wraps another ApiCallback. Results reach that callback through ApiClient.notifyResult or
 * notifyError rather than through direct calls.
 */
package unnamed;

/**
 * Replaces response.data with the LobbyData that AsyncApiHelper.parseLobby makes of it. A failed
 * response or one without data goes to onError, with -1 for a null response.
 */
final class LobbyMainCallback implements ApiCallback {
	final ApiCallback callback;
	
	LobbyMainCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.isSuccess()) {
			if (response.data == null) {
				onError(-1, "");
			} else {
				// data is converted with toString before parsing, so a JSON object and a string
				// both reach parseLobby as text.
				response.setData(AsyncApiHelper.parseLobby(response.data.toString()));
				ApiClient.notifyResult(callback, response);
			}
		} else {
			// A null response has no errmsg, so "" goes with the -1.
			onError((response != null ? response.errno : -1), (response != null ? response.errmsg : ""));
		}
	}

	@Override
	public void onError(int errno, String errmsg) {
		ApiClient.notifyError(callback, errno, errmsg);
	}
}
