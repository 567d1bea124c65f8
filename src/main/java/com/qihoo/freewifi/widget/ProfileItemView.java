/*
 * List-row widget that inflates an icon, title, value, summary and arrow layout once and exposes
 * those child views through getters, so callers fill in and style each row directly.
 */
package com.qihoo.freewifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.freewifi.R;

public class ProfileItemView extends RelativeLayout {

	private ImageView icon;
	private TextView title;
	private TextView value;
	private TextView summary;
	private ImageView arrow;
	
	public ProfileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(createView());
	}
	
	private ViewGroup createView() {
		// Inflated with attachToRoot false and then added by the constructor, so the layout root
		// becomes this view's only child.
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wifi_profile_item, this, false);
		
		icon    = (ImageView) view.findViewById(R.id.img_icon    );
		title   = (TextView ) view.findViewById(R.id.txt_item_title);
		summary = (TextView ) view.findViewById(R.id.txt_summary );
		arrow   = (ImageView) view.findViewById(R.id.img_arrow   );
		value   = (TextView ) view.findViewById(R.id.txt_value   );
		
		return view;
	}
	
	public ImageView getIcon() {
		return icon;
	}
	
	public TextView getTitle() {
		return title;
	}
	
	public TextView getValue() {
		return value;
	}

	public TextView getSummary() {
		return summary;
	}

	public ImageView getArrow() {
		return arrow;
	}
}
