/*
 * Adapts a View click to a DialogInterface callback and passes DialogHelper.dialog as the dialog,
 * so that field must be set before the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

// The close button of a one-button dialog answers as its positive button.
final class PositiveClickListener
        implements View.OnClickListener {

    final DialogInterface.OnClickListener listener;

    PositiveClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        listener.onClick(DialogHelper.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
