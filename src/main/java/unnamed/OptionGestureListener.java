/*
 * Gesture callbacks for the option bar. Any fling calls toggle, whatever its direction or speed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qihoo.freewifi.fragment.AccessPointOptionFragment;

/**
 * A fling on the option bar hides it.
 */
public final class OptionGestureListener extends GestureDetector.SimpleOnGestureListener {

    final AccessPointOptionFragment fragment;

    public OptionGestureListener(AccessPointOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets GestureDetector go on to report the fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        fragment.toggle();
        return true;
    }
}
