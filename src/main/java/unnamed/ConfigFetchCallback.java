package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

final class ConfigFetchCallback
        implements ApiCallback {
    final ApiCallback callback;

    ConfigFetchCallback(ApiCallback apicallback) {
        callback = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        if (apiresponse != null && apiresponse.data != null) {
            try {
                JSONObject jsonobject = (JSONObject) apiresponse.data;
                String s = jsonobject.optString("url");
                if (!TextUtils.isEmpty(s))
                    UrlBuilder.setApiUrl(s);
            } catch (Exception exception) {
            }
        }
        ApiClient.notifyResult(callback, apiresponse);
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(callback, i, s);
    }
}
