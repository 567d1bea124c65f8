/*
 * Routes clicks on the option bar's icon views to AccessPointOptionFragment.onIconClick, passing
 * the clicked view along.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.fragment.AccessPointOptionFragment;

public final class OptionClickListener implements View.OnClickListener {

    final AccessPointOptionFragment fragment;

    public OptionClickListener(AccessPointOptionFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        AccessPointOptionFragment.onIconClick(fragment, view);
    }
}
