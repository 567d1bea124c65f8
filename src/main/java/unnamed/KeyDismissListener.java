/*
 * Cancels the shared dialog when the back key is released and the dialog has a cancel listener;
 * returning false leaves the event unconsumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener
        implements DialogInterface.OnKeyListener {
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP && (DialogHelper.dialog.cancelListener != null)) {
            DialogHelper.dialog.cancel();
        }
        return false;
    }

}
