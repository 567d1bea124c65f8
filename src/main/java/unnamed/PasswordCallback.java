package unnamed;

import org.json.JSONObject;

final class PasswordCallback
        implements ApiCallback {
    final ApiCallback delegate;

    PasswordCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        if (apiresponse == null || !apiresponse.isSuccess()) {
            int i = -1;
            if (apiresponse != null) {
                i = apiresponse.errno;
            }
            String s = "";
            if (apiresponse != null) {
                s = apiresponse.errmsg;
            }
            onError(i, s);
        } else {
            JSONObject jsonobject = (JSONObject) apiresponse.data;
            if (jsonobject == null) {
                onError(-1, "");
            } else {
                String s1 = jsonobject.optString("list");
                if (s1 == null) {
                    onError(-1, "");
                } else {
                    String s2;
                    try {
                        s2 = CryptoUtil.decryptData(s1, "Wifi.password");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        onError(-1, "");
                        return;
                    }
                    apiresponse.setExtra(s2);
                    ApiClient.notifyResult(delegate, apiresponse);
                }
            }
        }
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
