/*
 * Post-processes a Wi-Fi info reply. On success, data.info is decrypted with
 * CryptoUtil.decryptData under "Wifi.info" and written back into data, and the whole data object
 * is stored in extra as a JSON string. Every failure, including a server error, is reported as
 * -100002, so the server's errno never reaches the caller, although its message does.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class WifiInfoCallback
        implements ApiCallback {
    final ApiCallback delegate;

    WifiInfoCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        if (response == null || !response.isSuccess()) {
            int errno = -100002;
            String errmsg = "";
            if (response != null)
                errmsg = response.errmsg;
            onError(errno, errmsg);
        } else {
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("data = ").append(response.data).toString());
            JSONObject data = (JSONObject) response.data;
            if (data == null) {
                onError(-100002, "");
            } else {
                String info = data.optString("info");
                if (info == null) {
                    onError(-100002, "");
                } else {
                    String decrypted;
                    try {
                        decrypted = CryptoUtil.decryptData(info, "Wifi.info");
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(-100002, "");
                        return;
                    }
                    Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiInfo jStr = ").append(decrypted).toString());
                    try {
                        // This changes the same JSONObject held in response.data, so the caller
                        // sees the decrypted info there as well. For example, data
                        // {"info":"<cipher>"} ends as {"info":"<plain>"} in both places.
                        data.put("info", decrypted);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.setExtra(data.toString());
                    ApiClient.notifyResult(delegate, response);
                }
            }
        }
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
