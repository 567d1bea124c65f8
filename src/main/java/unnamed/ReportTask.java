/*
 * Reads the user_active_by_qid flag on a background thread. Back on the main thread, it asks
 * AsyncApiHelper to activate the user when the flag is not yet true.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Checks whether the user's activation is still to be reported, and reports it (UserActiveCallback
 * records it once the server took it).
 */
public class ReportTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    public ReportTask(Context context) {
        // Only the application context is kept, so no activity is held while the task runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return !PrefsUtil.getBoolean(context, "user_active_by_qid", false);
    }

    @Override
    protected void onPostExecute(Boolean needed) {
        if (needed) {
            AsyncApiHelper.activateUser(null);
        }
    }
}
