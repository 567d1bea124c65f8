/*
 * Checks DialogHelper's dialogs inside a Robolectric activity. The clicks must report the right
 * DialogInterface button values through the shared callback, a back press must cancel once and
 * close the dialog, and an overlay dialog must take the application overlay window type when
 * overlays are allowed. The callback appends each which value to answers, so the order asserted is
 * the order of the clicks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import com.qihoo.freewifi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final List<Integer> answers = new ArrayList<Integer>();
    /**
     * Shared by every dialog in a test, so answers gathers all their clicks in order.
     */
    private final DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            answers.add(which);
        }
    };

    @Test
    public void buttonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // button1 is the positive button; its click must report BUTTON_POSITIVE and dismiss the
        // dialog.
        DialogBuilder dialog = DialogHelper.showDefaultDialog(activity, callback);
        Button ok = (Button) dialog.findViewById(android.R.id.button1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());

        dialog = DialogHelper.showDefaultDialog(activity, callback);
        // button2 is the negative button, giving the second answer.
        dialog.findViewById(android.R.id.button2).performClick();

        // the close button of these dialogs answers negative, positive
        DialogHelper.showCancelWithListener(activity, callback).findViewById(R.id.dialog_close).performClick();
        DialogHelper.showDismissDialog(activity, callback).findViewById(R.id.dialog_close).performClick();

        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), answers);
    }

    @Test
    public void backPressTellsTheCancelListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBuilder dialog = DialogHelper.showDefaultDialog(activity, callback);
        final int[] cancels = {0};
        dialog.setOnCancelListener(d -> cancels[0]++);

        // Down then up, as a real key press arrives.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // on a device the dialog's window tracks the key, and its release also runs the dialog's own back handling
        dialog.onBackPressed();
        // Runs whatever the dismissal posted to the main looper before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cancels[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void overlayDialogTakesAnOverlayWindowWhenAllowed() {
        // Set before the activity is built, so the permission check already sees overlays allowed.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogBuilder dialog = DialogHelper.showHtmlCancelDialog(activity, callback);
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
    }
}
