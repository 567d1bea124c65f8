/*
 * Starts a connection when the button is tapped; only a true result from connect switches the
 * views to the in-progress state.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.fragment.ConnectFragment;

public class ConnectButtonListener implements View.OnClickListener {

    public ConnectButtonListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    final ConnectFragment fragment;

    public void onClick(View view) {
        if (ConnectFragment.getManager(this.fragment).connect(true)) {
            ConnectFragment.getRootView(this.fragment).findViewById(R.id.connect_progress).setVisibility(View.VISIBLE);
            ConnectFragment.getRootView(this.fragment).findViewById(R.id.connect_row).setVisibility(View.GONE);
            // INVISIBLE keeps the button's space, while the row above is removed with GONE.
            view.setVisibility(View.INVISIBLE);
        }
    }

}
