/*
 * Handler that, on message code 1000, calls TwoStepSlidingDrawer.runPendingAction for the drawer
 * it was built with, on the handler's thread; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.freewifi.widget.TwoStepSlidingDrawer;

public class DrawerHandler extends Handler {
    final TwoStepSlidingDrawer drawer;

    private DrawerHandler(TwoStepSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    public DrawerHandler(TwoStepSlidingDrawer drawer, DrawerAccessToken token) {
        this(drawer);
    }

    @Override
    public void handleMessage(Message m) {
    	switch (m.what) {
		case 1000:
			TwoStepSlidingDrawer.runPendingAction(drawer);
			break;

		default:
			break;
		}
    	
    }
    
}
