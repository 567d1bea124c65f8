/*
 * Routes a tap on a row of the access-point dialog's list to the matching AccessPointDialog
 * action. The row is chosen by its position, compared against AccessPointAdapter's constants. The
 * listener keeps the dialog it acts on for its whole life.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.freewifi.fragment.AccessPointDialog;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The dialog that every action is passed to; it is set once, in the constructor.
     */
    final AccessPointDialog dialog;

    public DialogItemClickListener(AccessPointDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position that matches none of the constants falls through and does nothing.
        switch (position) {
        case AccessPointAdapter.SPEED_TEST:
            AccessPointDialog.startSpeedTest(dialog);
            break;
        case AccessPointAdapter.DETAIL:
            AccessPointDialog.openDetail(dialog);
            break;
        case AccessPointAdapter.SHOW_IN_MAIN:
            AccessPointDialog.showInMainAndDismiss(dialog);
            break;
        case AccessPointAdapter.DISCONNECT:
            AccessPointDialog.disconnect(dialog);
            break;
        case AccessPointAdapter.SAVE:
            AccessPointDialog.saveAccessPoint(dialog);
            break;
        }
    }
}
