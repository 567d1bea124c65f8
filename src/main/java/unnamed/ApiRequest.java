package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
final class ApiRequest extends StringApiRequest {
    final List cookies;
    final List headers;
    final List postParams;

    ApiRequest(int i, String s, av responselistener, au errorlistener, List list, List list1, List list2) {
        super(i, s, responselistener, errorlistener);
        cookies = list;
        headers = list1;
        postParams = list2;
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> map = new HashMap<String, String>();

        if (AppConfig.DEBUG) {
            map.put("User-agent", "sample-client-debug");
        } else {
            map.put("User-agent", "sample-client");
        }
        String s = UrlBuilder.encodeParams(cookies, "UTF-8");
        if (!TextUtils.isEmpty(s)) {
            map.put("Cookie", s);
        }

        if (headers != null) {
            map.putAll(ApiClient.toMap(headers));
        }

        return map;
    }

    @Override
    protected Map<String, String> l() {
        return ApiClient.toMap(postParams);
    }

}
