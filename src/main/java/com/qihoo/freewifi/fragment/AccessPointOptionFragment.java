/*
 * An option card laid over MainActivity. A ViewFlipper holds one option view with a close icon
 * that slides in on creation. A child fragment chosen by an integer option code (207, 208, 300 or
 * 102) fills its content area. While resumed it turns off dragging of the main panel's drag layout
 * and turns it back on when paused. Closing goes through toggle, which plays the hide animation
 * when expanded is false and otherwise calls dismissOption to remove the fragment and clear
 * MainActivity's showing flag.
 */
package com.qihoo.freewifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.MainActivity;

import java.util.List;

import unnamed.OptionAnimationListener;
import unnamed.OptionCallback;
import unnamed.OptionClickListener;
import unnamed.OptionGestureListener;
import unnamed.OptionTouchListener;

public class AccessPointOptionFragment extends Fragment {

	/**
	 * One shared decelerate interpolator is used by both the show and the hide animation.
	 */
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

	public static AccessPointOptionFragment newInstance() {
		return new AccessPointOptionFragment();
	}

	/**
	 * Static bridges that let the listener classes reach private members.
	 */
	public static void onIconClick(AccessPointOptionFragment fragment, View iconView) {
		fragment.onIconClick(iconView);
	}

	public static GestureDetector getGestureDetector(AccessPointOptionFragment fragment) {
		return fragment.gestureDetector;
	}

	public static Animation getHideAnimation(AccessPointOptionFragment fragment) {
		return fragment.hideAnimation;
	}

	private boolean expanded = false;

	private ImageView closeIcon;

	private MainActivity mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity must be a MainActivity; onResume and onPause use it without a null
		// check.
		mainActivity = (MainActivity) getActivity();
		initAnimations();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, or without the "option" key, the code stays 102.
			option = bundle.getInt("option", 102);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.freewifi_option_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		flipper = (ViewFlipper) view.findViewById(R.id.flipper_option);

		density = this.getResources().getDisplayMetrics().density;

		// add first view
		View firstOptionView = LayoutInflater.from(getActivity()).inflate(R.layout.freewifi_option_view,
				(ViewGroup) view, false);
		closeIcon = (ImageView) firstOptionView.findViewById(R.id.close_notification);
		closeIcon.setOnClickListener(clickListener);
		flipper.addView(firstOptionView);
		// showNext makes the view just added the one displayed.
		flipper.showNext();
		firstOptionView.setOnTouchListener(touchListener);
		closeIcon.setOnTouchListener(touchListener);
		// Resetting lets the show animation replay from the start.
		showAnimation.reset();
		flipper.startAnimation(showAnimation);

		// Created after the views, so getGestureDetector returns null before onViewCreated.
		gestureDetector = new GestureDetector(this.getActivity(), gestureListener);
		addOptionFragment();
	}

	/**
	 * Replaces the current child fragment. A code other than 207, 208, 300 or 102 leaves the
	 * transaction uncommitted and the content unchanged.
	 */
	public void setOption(int option) {
		this.option = option;
		FragmentManager mgr = getChildFragmentManager();
		FragmentTransaction transaction = mgr.beginTransaction();
		switch(option) {
		case 207: {
			transaction.replace(R.id.option_content_layout, new OptionNeedLoginFragment()).commit();
			break;
		}
		case 208: {
			transaction.replace(R.id.option_content_layout, new OptionNoInternetFragment()).commit();
			break;
		}
		case 300: {
			transaction.replace(R.id.option_content_layout, new OptionTimerCardFragment()).commit();
			break;
		}
		case 102: {
			transaction.replace(R.id.option_content_layout, new OptionCheckAccessPointFragment()).commit();
			break;
		}
		}
	}

	private View.OnClickListener clickListener = new OptionClickListener(this);

	private Animation.AnimationListener animationListener = new OptionAnimationListener(this);

	private View.OnTouchListener touchListener = new OptionTouchListener(this);

	private ViewFlipper flipper;

	private GestureDetector gestureDetector;

	private int option = 102;

	/**
	 * Adds the first child fragment for the current code; an unrecognised code adds nothing.
	 */
	private void addOptionFragment() {
		FragmentManager mgr = getChildFragmentManager();
		FragmentTransaction transaction = mgr.beginTransaction();
		switch(option) {
		case 207: {
			transaction.add(R.id.option_content_layout, new OptionNeedLoginFragment()).commit();
			break;
		}
		case 208: {
			transaction.add(R.id.option_content_layout, new OptionNoInternetFragment()).commit();
			break;
		}
		case 300: {
			transaction.add(R.id.option_content_layout, new OptionTimerCardFragment()).commit();
			break;
		}
		case 102: {
			transaction.add(R.id.option_content_layout, new OptionCheckAccessPointFragment()).commit();
			break;
		}
		}
	}

	public void dismissOption() {
		// Errors during removal are ignored, and the activity's showing flag is cleared either
		// way.
		if (isVisible() || isAdded()) {
			try {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			} catch (Throwable t) {
			}
		}
		if (mainActivity != null) {
			mainActivity.setOptionShowing(false);
		}
	}

	private GestureDetector.OnGestureListener gestureListener = new OptionGestureListener(this);

	private void onIconClick(View iconView) {
		if (iconView == closeIcon) {
			toggle();
		}
	}

	private Animation showAnimation;

	private Animation hideAnimation;

	private float density = 0f;

	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.notification_show);
		showAnimation.setAnimationListener(animationListener);
		showAnimation.setInterpolator(decelerateInterpolator);

		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.notification_hide);
		hideAnimation.setAnimationListener(animationListener);
		hideAnimation.setInterpolator(decelerateInterpolator);

	}

	private OptionCallback callback;

	public void setCallback(OptionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mainActivity.getMainPanel() != null && mainActivity.getMainPanel().getDragLayout() != null) {
			mainActivity.getMainPanel().getDragLayout().setDragable(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mainActivity.getMainPanel() != null && mainActivity.getMainPanel().getDragLayout() != null) {
			mainActivity.getMainPanel().getDragLayout().setDragable(true);
		}
	}

	/**
	 * Always returns true, whatever toggle does.
	 */
	public boolean collapse() {
		toggle();
		return true;
	}

	/**
	 * Starts toggle whenever the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		toggle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mainActivity != null) {
			mainActivity.optionShowing = false;
		}
	}

	/**
	 * Returns true when it starts the hide animation and false when it dismisses at once.
	 */
	public boolean toggle() {
		boolean animating;
		if (!expanded) {
			playHideAnimation();
			animating = true;
		} else {
			dismissOption();
			animating = false;
		}
		return animating;
	}

	private void playHideAnimation() {
		// Cancel and reset make a hide animation that is already running start again from the
		// beginning.
		hideAnimation.cancel();
		hideAnimation.reset();
		flipper.startAnimation(hideAnimation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the current child fragment.
		Fragment fragment = getCurrentOptionFragment();
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Takes the first child fragment, or null when there is none.
	 */
	private Fragment getCurrentOptionFragment() {
		Fragment fragment = null;
		List<Fragment> fragmentList = getChildFragmentManager().getFragments();
		if (fragmentList != null && fragmentList.size() > 0) {
			fragment = fragmentList.get(0);
		}
		return fragment;
	}

}
