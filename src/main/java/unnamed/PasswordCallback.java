/*
 * Handles the password reply. A successful response has data.list decrypted by
 * CryptoUtil.decryptData under "Wifi.password", and the result is placed in extra before the
 * response is forwarded.
 */
package unnamed;

import org.json.JSONObject;

final class PasswordCallback
        implements ApiCallback {
    final ApiCallback delegate;

    PasswordCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        // A failed response keeps the server's errno and message. A null response gives -1 and an
        // empty message.
        if (response == null || !response.isSuccess()) {
            int errno = -1;
            if (response != null) {
                errno = response.errno;
            }
            String errmsg = "";
            if (response != null) {
                errmsg = response.errmsg;
            }
            onError(errno, errmsg);
        } else {
            JSONObject data = (JSONObject) response.data;
            if (data == null) {
                onError(-1, "");
            } else {
                String list = data.optString("list");
                if (list == null) {
                    onError(-1, "");
                } else {
                    String json;
                    try {
                        json = CryptoUtil.decryptData(list, "Wifi.password");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // A decryption error becomes -1, which notifyError delivers with an empty
                        // message.
                        onError(-1, "");
                        return;
                    }
                    response.setExtra(json);
                    ApiClient.notifyResult(delegate, response);
                }
            }
        }
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
