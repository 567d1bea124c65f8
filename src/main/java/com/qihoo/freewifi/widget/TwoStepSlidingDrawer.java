/*
 * Lets the user drag the frame's last child vertically between three resting offsets and settles
 * it there with a 200 ms animation. A gesture is taken from the children only after a move past
 * the touch slop that began on the panel. It then follows the finger, clamped between fully open
 * and closed, and on release slideTo picks the nearest step. slideTo keeps the state change in
 * pendingAction, and the animation end sends message 1000 to the handler; runPendingAction is what
 * commits the state and tells the SlideListener. Until then onLayout leaves the panel where the
 * drag or animation put it.
 */
package com.qihoo.freewifi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.DrawerAccessToken;
import unnamed.DrawerHandler;
import unnamed.DrawerState;
import unnamed.SlideListener;

/**
 * A frame whose last child is a panel dragged up in two steps: closed (only the panel's first
 * row shows), half opened, opened. A drag settles on the nearest step; the new state is applied
 * by DrawerHandler (message 1000) when the slide ends.
 */
public class TwoStepSlidingDrawer extends FrameLayout {

	private final DrawerHandler handler = new DrawerHandler(this, new DrawerAccessToken());

	private final int touchSlop;

	/**
	 * The committed state. During a slide it still holds the previous state, because only the
	 * pending action changes it.
	 */
	private DrawerState state = DrawerState.CLOSED;

	/**
	 * When false, both touch methods return false, so children get every touch; slideTo still
	 * moves the panel.
	 */
	private boolean dragable = true;

	private boolean dragging = false;

	/**
	 * The finger's Y from the last handled event, in this view's coordinates; each move shifts the
	 * panel by the difference from it.
	 */
	private float lastY;

	private SlideListener slideListener;

	private Runnable pendingAction;

	public TwoStepSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The field is cleared before running, so a second message 1000 finds nothing to do. A slideTo
	 * called from the listener also keeps its own new action.
	 */
	public static void runPendingAction(TwoStepSlidingDrawer drawer) {
		Runnable action = drawer.pendingAction;
		drawer.pendingAction = null;
		if (action != null) {
			action.run();
		}
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	public void setSlideListener(SlideListener listener) {
		slideListener = listener;
	}

	/**
	 * The last child is drawn on top in a FrameLayout. The drawer needs at least one child.
	 */
	private View getPanel() {
		return getChildAt(getChildCount() - 1);
	}

	/**
	 * Gives the panel's translationY for a state. A 600 px panel whose first child is 80 px high
	 * rests at 0 when opened, 300 when half opened and 520 when closed, leaving the 80 px row
	 * visible.
	 */
	private float offsetOf(DrawerState target) {
		View panel = getPanel();
		if (target == DrawerState.OPENED) {
			return 0;
		}
		if (target == DrawerState.HALF_OPENED) {
			return panel.getHeight() / 2f;
		}
		// If the panel has no children, the handle is the whole panel and the closed offset
		// becomes 0, the same as opened.
		View handle = panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0
				? ((ViewGroup) panel).getChildAt(0) : panel;
		return panel.getHeight() - handle.getHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skipped while the finger holds the panel or a slide awaits its commit, so a layout pass
		// cannot snap the panel back to the old state's offset.
		if (!dragging && pendingAction == null) {
			getPanel().setTranslationY(offsetOf(state));
		}
	}

	public void slideTo(final DrawerState target) {
		// Captured now because state is only replaced when the animation has ended.
		final DrawerState old = state;
		pendingAction = new Runnable() {
			public void run() {
				state = target;
				// Only crossings of the closed state are reported: onClose on reaching it, onOpen
				// on leaving it. Moving between half opened and opened reports nothing.
				if (slideListener != null && target != old) {
					if (target == DrawerState.CLOSED) {
						slideListener.onClose();
					} else if (old == DrawerState.CLOSED) {
						slideListener.onOpen();
					}
				}
			}
		};
		getPanel().animate().translationY(offsetOf(target)).setDuration(200)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						handler.sendEmptyMessage(1000);
					}
				});
	}

	private boolean inPanel(float y) {
		View panel = getPanel();
		// Compares with the panel's visible top edge, its layout top plus translation: with top
		// 100 and translation 520, only touches at y 620 or below count.
		return y >= panel.getTop() + panel.getTranslationY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragable) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The check uses the down position, so the gesture must start on the panel. Small
			// moves within the slop stay with the children.
			if (!dragging && Math.abs(ev.getY() - lastY) > touchSlop && inPanel(lastY)) {
				dragging = true;
				// Resetting here keeps the panel from jumping by the slop distance on the first
				// tracked move.
				lastY = ev.getY();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragable) {
			return false;
		}
		View panel = getPanel();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A down above the visible panel is not consumed, so it reaches views behind.
			return inPanel(lastY);
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			float y = panel.getTranslationY() + ev.getY() - lastY;
			// Clamped to the open and closed offsets: at 500 with the finger 40 px lower, 540
			// becomes 520 when the closed offset is 520.
			panel.setTranslationY(Math.max(0, Math.min(offsetOf(DrawerState.CLOSED), y)));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// settle on the nearest step
			float now = panel.getTranslationY();
			// Starts from CLOSED, and the strict comparison keeps the earlier state on a tie. At
			// 350 with offsets 0, 300 and 520, the distances are 350, 50 and 170, so the panel
			// settles half opened.
			DrawerState nearest = DrawerState.CLOSED;
			for (DrawerState s : DrawerState.values()) {
				if (Math.abs(offsetOf(s) - now) < Math.abs(offsetOf(nearest) - now)) {
					nearest = s;
				}
			}
			slideTo(nearest);
			return true;
		}
		return true;
	}
}
