/*
 * Boots the app under Robolectric as a runnable start command and reports what the main screen
 * shows. The service binding is set up first, and then the main activity is built through its full
 * lifecycle. After a fixed wait, the service state, the visible texts and a PNG of the decor view
 * are written out. printTexts walks the view tree so that only what a user would see is printed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.Application;
import com.qihoo.freewifi.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.ApiServerRule;
import unnamed.ConnectionManager;
import unnamed.WifiServiceBinding;

/**
 * The start command (README): Robolectric plays the system. It creates the Application from the manifest, the API
 * server replacement runs and dbgmode.txt points the app at it, the Wi-Fi service is created and started and the
 * app's bind is answered with its binder, then the launcher activity opens. Prints the service's state, the main
 * screen's visible texts and saves a screenshot to target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @Test
    public void start() throws Exception {
        // Must come before the activity is built, so that the app's bind at launch finds a binder.
        WifiServiceBinding.bind();
        Application app = Application.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is never true, so this always spends the full 1000 ms, letting background
        // work settle before the screen is read.
        server.waitFor(() -> false, 1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Wi-Fi service: " + (app.isServiceBound() ? ConnectionManager.getInstance().getState() : "not bound"));
        System.out.println("== main screen ==");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws if
        // either side is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        // Runs any main-looper tasks still queued by drawing or by the app before the run ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works depth first: a view that is not shown is skipped with its whole subtree, and empty
     * texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
