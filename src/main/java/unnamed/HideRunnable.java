/*
 * Holds an activity and finishes it whenever the runnable runs. It does nothing else.
 */
package unnamed;

import android.app.Activity;

/**
 * Closes the score result screen when its time is up.
 */
public class HideRunnable implements Runnable {
    final Activity activity;

    public HideRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
