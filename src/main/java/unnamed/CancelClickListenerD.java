package unnamed;

import android.view.View;

final class CancelClickListenerD
        implements View.OnClickListener {

    public void onClick(View view) {
        DialogHelper.dialog.cancel();
    }
}
