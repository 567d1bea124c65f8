/*
 * Up-icon handler. A listener set on the TitleView takes precedence, and it receives the TitleView
 * itself rather than the clicked icon view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qihoo.freewifi.widget.TitleView;

/**
 * The up icon of a TitleView: runs the listener set on the title, or else closes its screen.
 */
public class TitleUpClickListener implements View.OnClickListener {
    final TitleView view;

    public TitleUpClickListener(TitleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = TitleView.getClickListener(view);
        // With no listener and a context that is not an Activity, the click does nothing.
        if (listener != null) {
            listener.onClick(view);
        } else if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).finish();
        }
    }
}
