package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class WifiInfoCallback
        implements ApiCallback {
    final ApiCallback delegate;

    WifiInfoCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        if (apiresponse == null || !apiresponse.isSuccess()) {
            int i = -100002;
            String s = "";
            if (apiresponse != null)
                s = apiresponse.errmsg;
            onError(i, s);
        } else {
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("data = ").append(apiresponse.data).toString());
            JSONObject jsonobject = (JSONObject) apiresponse.data;
            if (jsonobject == null) {
                onError(-100002, "");
            } else {
                String s = jsonobject.optString("info");
                if (s == null) {
                    onError(-100002, "");
                } else {
                    String s1;
                    try {
                        s1 = CryptoUtil.decryptData(s, "Wifi.info");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        onError(-100002, "");
                        return;
                    }
                    Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiInfo jStr = ").append(s1).toString());
                    try {
                        jsonobject.put("info", s1);
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
                    apiresponse.setExtra(jsonobject.toString());
                    ApiClient.notifyResult(delegate, apiresponse);
                }
            }
        }
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
