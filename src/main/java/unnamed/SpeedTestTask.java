/*
 * Background download test. doInBackground streams the test file from ApiClient.webUrl until the
 * stream ends or the time budget runs out, and returns bytes per second, or 0 on any failure.
 * onPostExecute, on the UI thread, reports a positive result to the server and the connection
 * manager and toasts it, or else toasts the failure.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.qihoo.freewifi.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the download speed (bytes/s) of the current connection on the web address's test file
 * for at most the given seconds, reports it in KB/s for the access point with
 * AsyncApiHelper.setSpeedResult (the unit of the access points' average speed), keeps it as the
 * current network's own speed and tells the user.
 */
public class SpeedTestTask extends AsyncTask<Void, Void, Float> {

    static final String TEST_PATH = "speedtest.bin";

    protected final Activity activity;
    protected final AccessPoint accessPoint;
    private final int seconds;

    protected SpeedTestTask(Activity activity, AccessPoint ap, int seconds) {
        this.activity = activity;
        this.accessPoint = ap;
        this.seconds = seconds;
    }

    public static SpeedTestTask create(Activity activity, AccessPoint ap, int seconds) {
        return new SpeedTestTask(activity, ap, seconds);
    }

    @Override
    protected Float doInBackground(Void... params) {
        long start = System.currentTimeMillis();
        // The same budget in milliseconds is reused as the connect and read timeout, so a stalled
        // server also ends the test.
        long deadline = start + seconds * 1000L;
        long bytes = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiClient.webUrl + TEST_PATH).openConnection();
            conn.setConnectTimeout(seconds * 1000);
            conn.setReadTimeout(seconds * 1000);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The read happens before the time check, so a chunk that arrives after the deadline
            // ends the loop without being counted.
            while ((n = in.read(buffer)) > 0 && System.currentTimeMillis() < deadline) {
                bytes += n;
            }
            in.close();
        } catch (Exception e) {
            Logger.warn("SpeedTestTask", "speed test failed: " + e);
            return 0f;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Elapsed time includes connecting, and clamping it to at least 1 ms avoids division by
        // zero. Example: 2,560,000 bytes in 5000 ms gives 512000 bytes/s.
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        return bytes * 1000f / elapsed;
    }

    @Override
    protected void onPostExecute(Float speed) {
        if (speed > 0) {
            // The server gets KB/s: 512000 / 1024 = 500, sent as "500.0". The connection manager
            // keeps the raw bytes/s string "512000.0".
            AsyncApiHelper.setSpeedResult(accessPoint, String.valueOf(speed / 1024), null);
            ConnectionManager.getInstance().setUserSpeed(String.valueOf(speed));
            ToastUtils.showToast(activity, activity.getString(R.string.speed_test_result, DisplayUtils.formatSpeed(speed)));
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.speed_test_failed));
        }
    }
}
