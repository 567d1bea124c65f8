/*
 * Turns a view click into a dialog button callback, reported on the shared dialog as
 * BUTTON_NEGATIVE, without closing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonClickListener
    implements View.OnClickListener {

    final DialogInterface.OnClickListener listener;

    NegativeButtonClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }


    public void onClick(View view) {
        listener.onClick(DialogHelper.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
