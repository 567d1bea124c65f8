/*
 * Closes the activity that holds the access-point detail fragment; the fragment must be attached,
 * or getActivity returns null.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

public final class CloseClickListener implements View.OnClickListener {

    final AccessPointDetailFragment fragment;

    public CloseClickListener(AccessPointDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
