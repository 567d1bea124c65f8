/*
 * Feeds the fixed rows of the access-point dialog to a list: speed test, detail, show in main,
 * disconnect and save. Each row's position is also its item id and equals the matching constant,
 * which the click handler compares with. Rows are TextViews inflated once and then reused.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.freewifi.R;

/**
 * The rows of the access-point dialog, in the order DialogItemClickListener handles them.
 */
public class AccessPointAdapter extends BaseAdapter {

    /**
     * A constant is the position of its row, so its value must stay equal to the index of its
     * label in LABELS.
     */
    public static final int SPEED_TEST = 0;
    public static final int DETAIL = 1;
    public static final int SHOW_IN_MAIN = 2;
    public static final int DISCONNECT = 3;
    public static final int SAVE = 4;

    /**
     * The order here defines what each position means; moving a label without its constant sends
     * taps to the wrong action.
     */
    private static final int[] LABELS = { R.string.ap_dialog_speed_test, R.string.ap_dialog_detail,
            R.string.ap_dialog_show_in_main, R.string.ap_dialog_disconnect, R.string.ap_dialog_save };

    private final Context context;

    private AccessPointAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is the same whatever access point is given.
     */
    public static AccessPointAdapter create(Context context, AccessPoint ap) {
        return new AccessPointAdapter(context);
    }

    public int getCount() {
        return LABELS.length;
    }

    public Object getItem(int position) {
        // Returns the label text, so a click handler can read the text while the position selects
        // the action.
        return context.getString(LABELS[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text changes.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(R.layout.freewifi_ap_dialog_item, parent, false);
        }
        row.setText(LABELS[position]);
        return row;
    }
}
