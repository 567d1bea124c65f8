/*
 * Gives the app's screens setTitleText, which sets the title on the TitleView with id title_view.
 * A layout without that view makes the call fail.
 */
package com.qihoo.freewifi.activity;

import android.support.v4.app.FragmentActivity;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.widget.TitleView;

/**
 * Base of the app's screens. Their layouts carry a TitleView with the id title_view, whose up icon
 * closes the screen.
 */
public class BaseActivity extends FragmentActivity {

    public void setTitleText(CharSequence title) {
        ((TitleView) findViewById(R.id.title_view)).setTitle(title);
    }
}
