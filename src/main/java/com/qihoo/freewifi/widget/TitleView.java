/*
 * Title bar with an up icon, a title text and a container for extra views, configured from styled
 * attributes when inflated. Taps on the up icon go to an internal listener, while
 * setOnClickListener only stores the caller's listener, which the static getClickListener hands
 * back.
 */
package com.qihoo.freewifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.Styleable;
import unnamed.TitleUpClickListener;

public class TitleView extends FrameLayout {

	private ImageView upIcon;
	private TextView titleText;
	private ViewGroup customContainer;

	private OnClickListener clickListener;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * createView attaches it to the up icon.
	 */
	private OnClickListener internalClickListener = new TitleUpClickListener(this);

	// Used by the up-icon listener to reach the listener set from outside
	public static OnClickListener getClickListener(TitleView view) {
		return view.clickListener;
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be built first, because the attribute calls below write into titleText
		// and upIcon.
		addView(createView());

		// Attribute indices used below: 0 background, 1 up drawable, 2 title, 3 text appearance, 4
		// custom layout.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TitleView, R.attr.titleViewStyle, 0);
		setTitle(a.getString(2));
		titleText.setTextAppearance(getContext(), a.getResourceId(3, 0));
		setUpDrawable(a.getDrawable(1));
		setBackgroundDrawable(a.getDrawable(0));

		// A default of 0 means no custom layout was given, so nothing is added to the container.
		int customView = a.getResourceId(4, 0);
		if (customView > 0) {
			setCustomView(customView);
		}

		// The TypedArray is recycled only after every value has been read from it.
		a.recycle();
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	private ViewGroup createView() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(R.layout.wifi_titleview, this, false);

		upIcon = (ImageView) view.findViewById(R.id.up_icon_1016);
		upIcon.setOnClickListener(internalClickListener);

		titleText = (TextView) view.findViewById(R.id.txt_title);
		customContainer = (ViewGroup) view.findViewById(R.id.custom_container);

		return view;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(final CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * 设置Indicator图标
	 */
	public void setUpDrawableResource(int resId) {
		upIcon.setImageResource(resId);
	}

	public void setUpDrawable(Drawable drawable) {
		upIcon.setImageDrawable(drawable);
	}

	/**
	 * 添加自定义View
	 */
	public void setCustomView(int layoutResId) {
		// Inflated against customContainer without attaching, so its layout params come from the
		// container and the view is added once by setCustomView.
		setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId,
				customContainer, false));
	}

	public void setCustomView(View view) {
		// Adds rather than replaces, so each call places one more view in the container.
		customContainer.addView(view);
	}

	public void setCustomView(View view, ViewGroup.LayoutParams params) {
		customContainer.addView(view, params);
	}
}
