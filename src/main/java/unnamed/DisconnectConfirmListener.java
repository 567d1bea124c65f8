/*
 * Handles the answer to a disconnect confirmation. Only the positive button disconnects, through
 * ConnectionManager, and then refreshes the detail fragment's UI.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

public final class DisconnectConfirmListener implements DialogInterface.OnClickListener {

    final AccessPointDetailFragment fragment;

    public DisconnectConfirmListener(AccessPointDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ConnectionManager.getInstance().disconnect();
            // Skips the refresh when the fragment has no view, as before its view is created or
            // after it is destroyed.
            if (fragment.getView() != null) {
                AccessPointDetailFragment.refreshUi(fragment);
            }
        }
    }
}
