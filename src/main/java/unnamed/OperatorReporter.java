/*
 * Keeps at most one pending operator report, stored as a JSON string under a preference key, and
 * posts its fields as form parameters to Stat.operator. report overwrites the pending entry and
 * then sends it. start resends whatever is pending, so a report whose request failed goes out on a
 * later start. The entry is cleared only by a successful reply for that same string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports connections to operator networks to the statistics address. The last report is kept
 * until the server has taken it, and sent again at each start (the service's next connection).
 */
public class OperatorReporter {
    private static final String PENDING_KEY = "operator_report_pending";
    /**
     * Created lazily under the class lock. The object holds no fields, since all state lives in
     * the preferences.
     */
    private static OperatorReporter instance;

    public static synchronized OperatorReporter getInstance() {
        if (instance == null) {
            instance = new OperatorReporter();
        }
        return instance;
    }

    public void report(Context context, String ssid, String bssid, String type, String id, int result) {
        JSONObject report = new JSONObject();
        try {
            report.put("ssid", ssid);
            report.put("bssid", bssid);
            report.put("type", type);
            report.put("id", id);
            // result goes out as text like the other fields; for example, 3 becomes "3".
            report.put("result", String.valueOf(result));
        } catch (JSONException e) {
            // A failed put drops this report and leaves any earlier pending entry untouched.
            return;
        }
        // Replaces any unsent earlier report, so only the newest one is kept.
        PrefsUtil.putString(context, PENDING_KEY, report.toString());
        start(context);
    }

    /** Sends the kept report, if any. */
    public void start(Context context) {
        // The application context is kept because the callback reads and writes preferences after
        // the request returns.
        final Context appContext = context.getApplicationContext();
        final String pending = PrefsUtil.getString(appContext, PENDING_KEY, "");
        if (TextUtils.isEmpty(pending)) {
            return;
        }
        // Each stored key becomes one form parameter; for example, {"ssid":"a","result":"1"} gives
        // ssid=a and result=1.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            JSONObject report = new JSONObject(pending);
            for (Iterator<String> keys = report.keys(); keys.hasNext();) {
                String key = keys.next();
                params.add(new BasicNameValuePair(key, report.optString(key)));
            }
        } catch (JSONException e) {
            // A stored string that no longer parses could never be sent, so it is cleared instead
            // of being retried at every start.
            PrefsUtil.putString(appContext, PENDING_KEY, "");
            return;
        }
        ApiClient.request(ApiClient.statsUrl, "Stat.operator", params, null, null, null, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // 只清除已送达的那一条
                if (response.isSuccess() && pending.equals(PrefsUtil.getString(appContext, PENDING_KEY, ""))) {
                    PrefsUtil.putString(appContext, PENDING_KEY, "");
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                // Errors are only logged, and the entry stays pending for the next start.
                Logger.info("OperatorReporter", "report failed: " + errno + " " + errmsg);
            }
        });
    }
}
