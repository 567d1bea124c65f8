/*
 * Provides the per-test API server and a polling wait. Tests call waitFor while the app's network
 * callbacks are delivered on the main looper.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.qihoo.freewifi.Application;

import java.io.File;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.apiserver.ApiServer;
import unnamed.FileUtil;

/**
 * The API server replacement for one test: starts it on a free port of 127.0.0.1, points the app at it the
 * app's own way (apihost=, webhost= and stathost=127.0.0.1:PORT in dbgmode.txt in the app's own files folder,
 * read by Application.loadDebugConfig) and stops it after the test. Use: {@code @Rule public ApiServerRule server =
 * new ApiServerRule();} then {@code assertTrue(server.waitFor(condition, 5000));}.
 */
public class ApiServerRule extends ExternalResource {
    /** What a test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets a free port be chosen; getPort reports the one actually bound.
        server = new ApiServer(0);
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Application.getInstance().getFilesDir(), "dbgmode.txt");
        // The trailing newline puts each of the three keys on its own line of the config file.
        String host = "127.0.0.1:" + server.getPort() + "\n";
        FileUtil.writeFile("apihost=" + host + "webhost=" + host + "stathost=" + host, file);
        // Reloads the config straight away, so requests made during the test already go to this
        // server.
        Application.getInstance().loadDebugConfig();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public int getPort() {
        return server.getPort();
    }

    /** Idles the main looper until the condition holds (true) or timeoutMillis pass (false). */
    public boolean waitFor(Condition condition, long timeoutMillis) throws Exception {
        // The looper is idled and the condition checked before the deadline is tested, so the
        // condition is tried at least once even with a timeout of 0. The 10 ms sleep gives the
        // server thread time to answer.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }
}
