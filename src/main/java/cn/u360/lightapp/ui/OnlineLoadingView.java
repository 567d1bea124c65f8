/*
 * Overlays a light app with a spinner while it loads and a tappable retry text after a failure.
 * setLoading swaps the two views and turns clickability on only in the failed state. Taps go to a
 * ViewClickListener built with this view, and getReload exposes the reload Runnable given at
 * construction.
 */
package cn.u360.lightapp.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ViewClickListener;

/**
 * Covers a light app while it loads online. After a failed load a tap shows the loading state
 * again and runs the reload.
 */
public class OnlineLoadingView extends FrameLayout {
    private final Runnable reload;
    private final ProgressBar progress;
    private final TextView text;

    public OnlineLoadingView(Context context, Runnable reload) {
        super(context);
        this.reload = reload;
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text = new TextView(context);
        text.setText("加载失败，点击重试");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new ViewClickListener(this));
        // The view starts in the loading state, so it cannot be tapped until setLoading(false) is
        // called.
        setLoading(true);
    }

    public static Runnable getReload(OnlineLoadingView view) {
        return view.reload;
    }

    /**
     * true shows the loading state, false the failed one, which takes a tap.
     */
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setVisibility(loading ? View.GONE : View.VISIBLE);
        // setClickable is called after the listener is set, so taps during loading never reach the
        // listener.
        setClickable(!loading);
    }
}
