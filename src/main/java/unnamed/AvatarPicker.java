/*
 * Shows the avatar source choices as a popup at the bottom of an activity and passes the tapped
 * choice to a callback. forActivity keeps one shared picker and replaces it when a different
 * activity asks. The activity's back handling calls consumeBack so that back closes the popup
 * before the screen.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The avatar source panel (camera, gallery, cancel) shown at the bottom of a screen; one per
 * screen, so the back key can close it.
 */
public class AvatarPicker implements View.OnClickListener {
    /**
     * Holds only the most recent activity's picker, so the activity and its popup stay referenced
     * until another activity asks.
     */
    private static AvatarPicker current;

    private final Activity activity;
    private PopupWindow popup;
    private AvatarPickCallback callback;

    private AvatarPicker(Activity activity) {
        this.activity = activity;
    }

    public static AvatarPicker forActivity(Activity activity) {
        // Compared by identity, so a recreated activity gets a fresh picker.
        if (current == null || current.activity != activity) {
            current = new AvatarPicker(activity);
        }
        return current;
    }

    public void show(View anchor, AvatarPickCallback callback) {
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(R.layout.avatar_picker, null);
        view.findViewById(R.id.pick_camera).setOnClickListener(this);
        view.findViewById(R.id.pick_gallery).setOnClickListener(this);
        view.findViewById(R.id.pick_cancel).setOnClickListener(this);
        // A new popup is built on each show, and consumeBack only sees the latest one.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    // 弹框显示时，返回键只关闭弹框
    public boolean consumeBack() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every button, so cancel only closes the panel.
        popup.dismiss();
        if (v.getId() == R.id.pick_camera) {
            callback.onCamera();
        } else if (v.getId() == R.id.pick_gallery) {
            callback.onGallery();
        }
    }
}
