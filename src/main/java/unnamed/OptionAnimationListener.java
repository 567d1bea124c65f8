/*
 * One listener may watch several of AccessPointOptionFragment's animations; only the end of the
 * hide animation leads to anything.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo.freewifi.fragment.AccessPointOptionFragment;

/**
 * When the hide animation has played, the option bar goes away.
 */
public final class OptionAnimationListener implements Animation.AnimationListener {

    final AccessPointOptionFragment fragment;

    public OptionAnimationListener(AccessPointOptionFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The identity check means the end of a show animation that shares this listener has no
        // effect.
        if (animation == AccessPointOptionFragment.getHideAnimation(fragment)) {
            fragment.dismissOption();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
