/*
 * Builds and shows modal dialogs through one shared static builder. Every show method first calls
 * prepareDialog, which dismisses the previous dialog and creates a new one for the given context.
 * It then fills in the title, message, buttons and click callback, calls show, and returns that
 * same shared instance. Some methods also pick the window type from the overlay permission before
 * showing, and some wire a view inside the shown content to cancel or forward a click. The
 * listener classes read the static field, so they act on the dialog most recently prepared.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class DialogHelper {

    /**
     * Shared by every show method and by CancelClickListener, KeyDismissListener and
     * NegativeButtonClickListener. A reference returned by an earlier call points at a dismissed
     * dialog once another show method runs.
     */
    static DialogBuilder dialog;

    // 有悬浮窗权限时对话框所用的窗口类型
    private static final int OVERLAY_TYPE = Build.VERSION.SDK_INT >= 26
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    /**
     * Follows the common flow, but both button labels are passed as int values rather than
     * strings.
     */
    public static DialogBuilder showDefaultDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, 2131230969);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 2131230968);
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showHtmlCancelDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        // The window type is chosen before show(), since Android fixes a window's type once it is
        // added. On API 25 both branches give TYPE_SYSTEM_ALERT, while on API 26 with overlay
        // allowed the window gets TYPE_APPLICATION_OVERLAY.
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);

        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        // The positive label goes through Html.fromHtml, so it can carry styled markup, unlike the
        // plain negative label.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml(""));
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        // After show(), the view with id 2131427559 is bound to CancelClickListener, which cancels
        // through the static field; that field holds this dialog until the next show call.
        dialog.show();
        // close button of the dialog layout
        dialog.contentView.findViewById(2131427559).setOnClickListener(new CancelClickListener());
        return dialog;
    }

    /**
     * Plain two-button dialog that keeps the default window type and gravity.
     */
    public static DialogBuilder showConfirm(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showHtmlMessage(Context context, String message, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        // The caller's message is parsed as HTML, so tags in it are rendered, and a literal '<' in
        // plain text may be read as markup.
        dialog.setMessage(Html.fromHtml("" + message + ""));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml(""));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * Same steps as showHtmlCancelDialog: window type set by the overlay check, centered content,
     * and the same view wired to cancel the dialog.
     */
    public static DialogBuilder showCancelableHtmlDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);


        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml(""));
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.contentView.findViewById(2131427559).setOnClickListener(new CancelClickListener());
        return dialog;
    }

    public static DialogBuilder showTextDialog(Context context, String message, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        // Unlike showHtmlMessage, the message is set as given, with no HTML parsing.
        dialog.setMessage(message);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, 2131230960);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 2131230888);
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showWindowMessage(Context context, String message, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setMessage(message + "");
        // The message appears in both the message and the title, each joined with a string
        // literal.
        dialog.setTitle("" + message);

        // Only the not-allowed case changes the window type; with overlay permission this method
        // leaves the type unchanged.
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showMessageWithAction(Context context, String message, DialogInterface.OnClickListener callback, View.OnClickListener closeListener) {
        prepareDialog(context);
        dialog.setMessage("" + message + "");
        dialog.setTitle("" + message);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        // closeListener is optional; when it is null, this method attaches no handler to that
        // view.
        if (closeListener != null) dialog.contentView.findViewById(2131427559).setOnClickListener(closeListener);
        return dialog;
    }

    public static DialogBuilder showTimeDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        String timeTemplate = "";
        // Fills the template with the profile nickname and two timeInfo values divided by 3600.
        // Long division truncates, so 7199 gives 1 and 3599 gives 0.
        timeTemplate = String.format(timeTemplate, SessionManager.getInstance().getProfile().getNickname(), (SessionManager.getInstance().timeInfo.remaining / 3600L), SessionManager.getInstance().timeInfo.total / 3600L);
        dialog.setMessage(Html.fromHtml(timeTemplate));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        // Uses left gravity, unlike the centered dialogs, and adds only a positive button.
        dialog.setGravity(Gravity.LEFT);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showStyledDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setColor(context.getResources().getColor(2131099680));
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setGravity(Gravity.CENTER);
        dialog.setButtonListener(callback);

        dialog.show();
        // Runs after show() and toggles three views by id: one is shown and two are hidden.
        dialog.findViewById(2131427547).setVisibility(View.VISIBLE);
        dialog.findViewById(2131427552).setVisibility(View.GONE);
        dialog.findViewById(2131427550).setVisibility(View.GONE);

        LinearLayout contentView = (LinearLayout) dialog.findViewById(2131427551);
        // Height shared by both buttons: 44dp converted to pixels and truncated by the int cast.
        int buttonHeightPx = (int) DisplayUtils.dipToPx(contentView.getContext(), 44);

        Button btn2 = (Button) dialog.findViewById(android.R.id.button2);
        btn2.setBackgroundResource(2130837547);
        btn2.setTextColor(Color.WHITE);
        // Width and height are written straight into each button's existing layout params object.
        btn2.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        btn2.getLayoutParams().height = buttonHeightPx;

        Button btn1 = (Button) dialog.findViewById(android.R.id.button1);
        btn1.setBackgroundResource(2130837556);
        btn1.setTextColor(0xff888999);
        btn1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        btn1.getLayoutParams().height = buttonHeightPx;

        // params is btn1's own layout params object, so setMargins changes btn1 without
        // reassigning the params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn1.getLayoutParams();
        int btn1TopMargin = (int) DisplayUtils.dipToPx(contentView.getContext(), 10);
        params.setMargins(0, btn1TopMargin, 0, 0);

        // Applies 15dp of padding on all four sides, truncated to an int for each side.
        float contentPadding = DisplayUtils.dipToPx(contentView.getContext(), 15);
        contentView.setPadding((int) contentPadding, (int) contentPadding, (int) contentPadding, (int) contentPadding);
        // Vertical orientation stacks the two full-width buttons one per row instead of side by
        // side.
        contentView.setOrientation(LinearLayout.VERTICAL);
        return dialog;
    }


    /**
     * Sets the negative button before the positive one; apart from that order it matches
     * showConfirm.
     */
    public static DialogBuilder showAlert(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * Adds a single positive button; the window type changes only when overlay is not allowed.
     */
    public static DialogBuilder showSimpleDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setMessage("");
        dialog.setTitle("");

        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * Two buttons with the default type and gravity; it differs from showConfirm only in setting
     * the message before the title.
     */
    public static DialogBuilder showPlainDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setMessage("");
        dialog.setTitle("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * The message comes from the caller, the window type follows the overlay check in both
     * branches, and only a positive button is added.
     */
    public static DialogBuilder showTitledDialog(Context context, String message, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage(message);

        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }


    /**
     * The title and both button labels are passed as int values, and the content is centered.
     */
    public static DialogBuilder showTitledCenterDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle(2131231067);
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, 2131231068);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 2131230970);
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Adds only a negative button; the title and label are int values.
     */
    public static DialogBuilder showCenteredDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle(2131231067);
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 2131230970);
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showCenteredTypedDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");

        // The window type changes only when overlay is not allowed.
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Single positive button with the full two-branch window type choice and no view wired to
     * cancel.
     */
    public static DialogBuilder showNoCancelDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setMessage("");
        dialog.setTitle("");
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * Same as showConfirm, but with centered content.
     */
    public static DialogBuilder showCenteredAlert(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * Single positive button; as in showSimpleDialog, the window type changes only when overlay is
     * not allowed.
     */
    public static DialogBuilder showCleanDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setMessage("");
        dialog.setTitle("");
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showCancelableDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);


        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        // View 2131427559 cancels the dialog through CancelClickListener; here the window type
        // changes only when overlay is not allowed.
        dialog.contentView.findViewById(2131427559).setOnClickListener(new CancelClickListener());
        return dialog;
    }

    /**
     * Like showCancelableDialog, but with the full two-branch window type choice.
     */
    public static DialogBuilder showCancelableCenteredDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        else dialog.getWindow().setType(OVERLAY_TYPE);


        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        dialog.contentView.findViewById(2131427559).setOnClickListener(new CancelClickListener());
        return dialog;
    }

    /**
     * Like showCancelableDialog, but without the cancel wiring on the content view.
     */
    public static DialogBuilder showCenteredWindowDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    public static DialogBuilder showCancelWithListener(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        // Here the close view does not cancel. It forwards to the caller's callback as
        // BUTTON_NEGATIVE, so nothing on this path closes the dialog unless that callback does.
        dialog.contentView.findViewById(2131427559).setOnClickListener(new NegativeButtonClickListener(callback));
        return dialog;
    }

    public static DialogBuilder showDismissDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage("");

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButtonListener(callback);
        dialog.show();
        // The close view and the dismiss event each get a listener built on the same callback that
        // the buttons use.
        dialog.contentView.findViewById(2131427559).setOnClickListener(new PositiveClickListener(callback));
        dialog.setOnDismissListener(new DismissCallbackListener(callback));
        return dialog;
    }


    // Dismisses any dialog still showing and creates a fresh one.
    private static void prepareDialog(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Any Throwable from dismiss is swallowed, so a new dialog is still created.
                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                }
            }
            // Cleared even when the old dialog was not showing, so each call builds a new builder
            // bound to the given context.
            dialog = null;
        }
        if (dialog == null) {
            dialog = new DialogBuilder(context);
        }
        if (dialog != null) {
            // Resets the cancel listener and installs KeyDismissListener, which cancels on
            // back-key release only when the dialog's cancelListener is non-null.
            dialog.setOnCancelListener(null);
            dialog.setOnKeyListener(new KeyDismissListener());
        }
    }

    public static DialogBuilder showColoredDialog(Context context, String message, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, 2131231083);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 2131230888);
        // Opaque ARGB color for the positive button, applied after its label is set.
        dialog.setButtonColor(DialogInterface.BUTTON_POSITIVE, 0xffff7b05);
        dialog.setButtonListener(callback);
        dialog.show();
        return dialog;
    }

    /**
     * Centered two-button dialog; the window type changes only when overlay is not allowed.
     */
    public static DialogBuilder showWindowDialog(Context context, DialogInterface.OnClickListener callback) {
        prepareDialog(context);
        if (!DisplayUtils.isOverlayAllowed()) dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.setTitle("");
        dialog.setMessage("");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "");
        dialog.setButtonListener(callback);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }
}
