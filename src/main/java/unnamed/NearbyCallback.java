/*
 * Post-processes a nearby-list reply. On success it decrypts data.list with CryptoUtil.decryptData
 * under the name "Wifi.getNearbyList", stores the plain JSON string in extra, and forwards the
 * response with data left as received. Every failure after a successful errno is reported as -1,
 * which notifyError delivers with an empty message.
 */
package unnamed;

import org.json.JSONObject;

final class NearbyCallback
        implements ApiCallback {
    final ApiCallback delegate;

    NearbyCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            Object data;
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("data = ").append(response.data).toString());
            data = null;
            try {
                // A data value that is not a JSONObject throws ClassCastException here. The
                // exception is caught, data stays null, and the error path runs.
                data = (JSONObject) response.data;
            } catch (Throwable throwable) {
            }
            if (data == null) {
                onError(-1, "");
            } else {
                String list = ((JSONObject) (data)).optString("list");
                if (list == null) {
                    onError(-1, "");
                } else {
                    String json;
                    try {
                        json = CryptoUtil.decryptData(list, "Wifi.getNearbyList");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        onError(-1, "");
                        return;
                    }
                    Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiGetNearby jStr = ").append(json).toString());
                    response.setExtra(json);
                    ApiClient.notifyResult(delegate, response);
                }
            }
        } else {
            // A non-zero errno is passed on with the server's message. A null response gives -1
            // and an empty message.
            int errno = -1;
            if (response != null) {
                errno = response.errno;
            }
            String errmsg = "";
            if (response != null) {
                errmsg = response.errmsg;
            }
            onError(errno, errmsg);
        }
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
