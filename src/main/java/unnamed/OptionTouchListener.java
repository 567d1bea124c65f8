/*
 * Passes every touch on the option bar to the fragment's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.freewifi.fragment.AccessPointOptionFragment;

/**
 * Feeds the option bar's touches to its gesture detector and lets the views handle them too.
 */
public final class OptionTouchListener implements View.OnTouchListener {

    final AccessPointOptionFragment fragment;

    public OptionTouchListener(AccessPointOptionFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        AccessPointOptionFragment.getGestureDetector(fragment).onTouchEvent(event);
        // Returning false leaves the event unconsumed; returning true would stop the view's own
        // click handling.
        return false;
    }
}
