package unnamed;

import org.json.JSONObject;

final class NearbyCallback
        implements ApiCallback {
    final ApiCallback delegate;

    NearbyCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        if (apiresponse != null && apiresponse.isSuccess()) {
            Object obj;
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("data = ").append(apiresponse.data).toString());
            obj = null;
            try {
                obj = (JSONObject) apiresponse.data;
            } catch (Throwable throwable) {
            }
            if (obj == null) {
                onError(-1, "");
            } else {
                String s = ((JSONObject) (obj)).optString("list");
                if (s == null) {
                    onError(-1, "");
                } else {
                    String s1;
                    try {
                        s1 = CryptoUtil.decryptData(s, "Wifi.getNearbyList");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        onError(-1, "");
                        return;
                    }
                    Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiGetNearby jStr = ").append(s1).toString());
                    apiresponse.setExtra(s1);
                    ApiClient.notifyResult(delegate, apiresponse);
                }
            }
        } else {
            int i = -1;
            if (apiresponse != null) {
                i = apiresponse.errno;
            }
            String s2 = "";
            if (apiresponse != null) {
                s2 = apiresponse.errmsg;
            }
            onError(i, s2);
        }
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
