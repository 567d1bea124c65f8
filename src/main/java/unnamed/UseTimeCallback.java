/*
 * Wraps a caller's ApiCallback for User.useTime, copying the reply's remain field onto the
 * response before forwarding it.
 */
package unnamed;

import org.json.JSONObject;

final class UseTimeCallback implements ApiCallback {
	final ApiCallback callback;
	
	UseTimeCallback(ApiCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ApiResponse response) {
		if (response != null && response.isSuccess()) {
    		JSONObject data = (JSONObject) response.data;
    		if (data == null) {
    			// Missing data is reported as errno -1 but keeps the server's errmsg, whereas the
    			// sibling callbacks send an empty message.
    			onError(-1, response.errmsg);
    		} else {
    			// remain is set only when the key exists, so a reply without it leaves the
    			// response's remain untouched.
    			if (data.has("remain")) {
    				response.setRemain(data.optString("remain"));
    			}

    			ApiClient.notifyResult(callback, response);
    		}
    	} else {
    		onError((response != null ? response.errno : -1), (response != null ? response.errmsg : ""));
    	}
	}

	@Override
	public void onError(int errno, String errmsg) {
		ApiClient.notifyError(callback, errno, errmsg);
	}
}
