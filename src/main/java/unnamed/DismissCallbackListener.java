/*
 * Adapts a DialogInterface.OnClickListener to dismiss events, so one listener receives both button
 * presses and dismissals.
 */
package unnamed;

import android.content.DialogInterface;

// Tells the dialog's callback that the dialog went away, as a neutral answer.
final class DismissCallbackListener
        implements DialogInterface.OnDismissListener {

    final DialogInterface.OnClickListener listener;

    DismissCallbackListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void onDismiss(DialogInterface dialog) {
        // A dismissal that follows a button press also reaches the listener, so it may get a
        // second call, a neutral one.
        listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
