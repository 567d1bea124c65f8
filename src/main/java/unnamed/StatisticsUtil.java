/*
 * Sends a daily activity ping (Stat.active with channel, installed version code and the stored
 * "alive_from" value). The day is recorded only after the server reports success, so a failed or
 * rejected ping is retried on the next report call the same day.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports once a day to the statistics address that the service is active, with the app that
 * woke it ("alive_from", kept by WifiService).
 */
public class StatisticsUtil {
    private static StatisticsUtil instance;

    private final Context context;

    private StatisticsUtil(Context context) {
        // Stores the application context so the singleton does not keep an activity or service
        // alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsUtil(context);
        }
        return instance;
    }

    public void report() {
        // today is captured before the request, so a success arriving after midnight still records
        // the day the report was made for.
        final String today = DateFormats.DATE_FORMAT.format(new Date());
        // Comparing against the stored day makes repeated calls on one day cost nothing once a
        // report has succeeded.
        if (today.equals(PrefsUtil.getString(context, "stat_report_date", ""))) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ch", AppConfig.channel));
        params.add(new BasicNameValuePair("ver", String.valueOf(UpgradeChecker.getVersionCode(context))));
        params.add(new BasicNameValuePair("from", PrefsUtil.getString(context, "alive_from", "")));
        ApiClient.request(ApiClient.statsUrl, "Stat.active", params, null, null, null, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    PrefsUtil.putString(context, "stat_report_date", today);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                Logger.info("StatisticsUtil", "report failed: " + errno + " " + errmsg);
            }
        });
    }
}
