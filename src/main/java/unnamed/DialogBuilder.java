/*
 * A custom Dialog that inflates one layout and handles three clicks itself: the two buttons and
 * the close view. The setters fill in the title, message, optional content and buttons. onClick
 * passes a button press to buttonListener as BUTTON_POSITIVE or BUTTON_NEGATIVE, then dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.freewifi.R;

/**
 * The app's dialog: a title bar with a close button (or a coloured header), a message or a content
 * view, and up to two buttons (android:id/button1 positive, button2 negative). A button click
 * reports to the listener and dismisses the dialog; the close button cancels it unless a caller
 * sets its own listener.
 */
public class DialogBuilder extends Dialog implements View.OnClickListener {

    public View contentView;

    /**
     * Mirrors the listener given to setOnCancelListener so code in the package can read it.
     */
    DialogInterface.OnCancelListener cancelListener;

    private DialogInterface.OnClickListener buttonListener;

    private TextView headerText;
    private TextView titleText;
    private TextView messageText;
    private FrameLayout contentFrame;
    private Button positiveButton;
    private Button negativeButton;

    public DialogBuilder(Context context) {
        super(context);
        // Must come before setContentView, which the platform requires; the layout draws its own
        // title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.freewifi_dialog, null);
        setContentView(contentView);
        headerText = (TextView) contentView.findViewById(R.id.dialog_header);
        titleText = (TextView) contentView.findViewById(R.id.dialog_title);
        messageText = (TextView) contentView.findViewById(R.id.dialog_message);
        contentFrame = (FrameLayout) contentView.findViewById(R.id.dialog_content);
        positiveButton = (Button) contentView.findViewById(android.R.id.button1);
        negativeButton = (Button) contentView.findViewById(android.R.id.button2);
        // The dialog handles all three clicks, and onClick tells them apart by which view was
        // clicked.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        cancelListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The same text goes to both header and title, so whichever the layout shows carries it.
        headerText.setText(title);
        titleText.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void setContent(View view) {
        // Replaces any earlier content view rather than stacking a second one.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        contentFrame.setVisibility(View.VISIBLE);
        // The message is hidden again, so a later setMessage would show it beside the content.
        messageText.setVisibility(View.GONE);
    }

    public void setButton(int which, CharSequence text) {
        Button button = getButton(which);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    public void setButton(int which, int textId) {
        setButton(which, getContext().getText(textId));
    }

    public void setButtonColor(int which, int color) {
        getButton(which).setTextColor(color);
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        buttonListener = listener;
    }

    public void setGravity(int gravity) {
        // Gravity applies to the message text only.
        messageText.setGravity(gravity);
    }

    // Colour of the header and the title.
    public void setColor(int color) {
        headerText.setTextColor(color);
        titleText.setTextColor(color);
    }

    private Button getButton(int which) {
        // Any value other than BUTTON_POSITIVE picks the negative button, so BUTTON_NEUTRAL also
        // sets button2.
        return which == DialogInterface.BUTTON_POSITIVE ? positiveButton : negativeButton;
    }

    @Override
    public void onClick(View view) {
        if (view != positiveButton && view != negativeButton) {
            // The close view cancels, which also runs the cancel listener if one is set.
            cancel();
            return;
        }
        if (buttonListener != null) {
            // Reports which button was pressed; without a listener the press still dismisses.
            buttonListener.onClick(this, view == positiveButton ? DialogInterface.BUTTON_POSITIVE
                    : DialogInterface.BUTTON_NEGATIVE);
        }
        // dismiss, not cancel, so a button press never reaches the cancel listener.
        dismiss();
    }
}
