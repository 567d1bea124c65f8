/*
 * Selectable score-option row: it inflates one layout, keeps references to its title, value,
 * score, hint, icon and arrow views, and lets callers fill them through getters. select switches
 * the row to its highlighted look and stops it taking clicks.
 */
package com.qihoo.freewifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.freewifi.R;

public class ScoreOptionItem extends FrameLayout {

	private LinearLayout contentLayout;
	private TextView valueView;
	private TextView scoreView;
	private TextView hintView;
	private TextView titleView;
	private ImageView iconView;
	private ImageView arrowView;
	private FrameLayout highlightLayout;
	private Context context;

	/**
	 * Both constructors delegate to initView, so code-created and XML-inflated rows get the same
	 * children.
	 */
	public ScoreOptionItem(Context context) {
		super(context);
		initView(context);
	}
	public ScoreOptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		
		// Inflated without attaching so that addView at the end of initView attaches it exactly
		// once.
		contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wifi_score_option_item, this, false);
		
		titleView = (TextView) contentLayout.findViewById(R.id.appinfo_permission_info);
		valueView = (TextView) contentLayout.findViewById(R.id.appinfo_permission_group_name);
		scoreView = (TextView) contentLayout.findViewById(R.id.appinfo_permission_score);
		hintView = (TextView) contentLayout.findViewById(R.id.textHint);
		arrowView = (ImageView) contentLayout.findViewById(R.id.wifiScoreOptionitemRightImg);
		iconView = (ImageView) contentLayout.findViewById(R.id.wifiScoreOptionitemCheckIcon);
		highlightLayout = (FrameLayout) contentLayout.findViewById(R.id.wifiScoreOptionitemLayout);
		
		this.addView(contentLayout);
	}

	public TextView getValueView() {
		return valueView;
	}
	public TextView getScoreView() {
		return scoreView;
	}
	public TextView getHintView() {
		return hintView;
	}
	public TextView getTitleView() {
		return titleView;
	}
	public ImageView getIconView() {
		return iconView;
	}
	/**
	 * Sets the highlight background, reveals the hint and makes the row non-clickable; the getters
	 * still return the same views afterwards.
	 */
	public void select() {
		highlightLayout.setBackgroundResource(R.drawable.selectlist_header);
		hintView.setVisibility(View.VISIBLE);
		setClickable(false);
	}
}
