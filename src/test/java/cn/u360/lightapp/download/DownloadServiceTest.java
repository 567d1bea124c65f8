/*
 * Tests the download service against a local HTTP server that serves a fixed APK body and honours
 * Range headers. Every AsyncTask runs on a fresh thread kept in worker. That lets idle pump the
 * main looper, cut retry pauses short and give the worker time. The tests check resuming from a
 * partial temp file, retrying short responses until failure, and how the message handler routes
 * each message kind to the service.
 */
package cn.u360.lightapp.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DownloadHandler;
import unnamed.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The APK content; its length is also the task's expected size.
     */
    private final byte[] body = new byte[50000];
    private final List<String> ranges = new ArrayList<String>();
    /**
     * Caps the bytes each response sends, so a test can force short downloads.
     */
    private volatile int served = body.length;
    private volatile Thread worker;
    private boolean skipPauses;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // A fixed seed gives the same bytes on every run.
        new java.util.Random(1).nextBytes(body);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports enough free space on external storage for the 50000-byte download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // FileProvider would keep the first test's storage root
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                // Non-digits are stripped, so bytes=12345- gives 12345; a request with no Range
                // header starts at 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // With served at 1000 and from at 4000, this sends 1000 bytes; with served at its
                // default, it sends the rest of the body.
                int length = Math.min(served, body.length - from);
                // 206 answers a Range request and 200 a full one.
                ex.sendResponseHeaders(range == null ? 200 : 206, length);
                ex.getResponseBody().write(body, from, length);
                ex.close();
            }
        });
        server.start();
        // Each task gets its own thread, recorded in worker so that idle can interrupt it.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                worker = new Thread(command);
                worker.start();
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DownloadTask task(String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        return new DownloadTask(name, url, body.length);
    }

    private DownloadService start(DownloadTask task) {
        Intent intent = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_TASK, task);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /** With skipPauses this also cuts the pauses between tries short. */
    private void idle() throws InterruptedException {
        // Delivers pending main-looper messages; the 20 ms sleep then gives the worker thread time
        // to make progress.
        shadowOf(Looper.getMainLooper()).idle();
        if (skipPauses && worker != null) {
            worker.interrupt();
        }
        Thread.sleep(20);
    }

    private Intent installIntent() throws InterruptedException {
        // Polls at most 500 times, about 10 seconds of sleeps, until the service starts an
        // activity.
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void resumesPartialTempFileAndInstallsTheApk() throws Exception {
        DownloadTask task = task("resume");
        new File(task.getApkPath()).getParentFile().mkdirs();
        // The first 12345 bytes are already on disk, so the service should ask only for the rest.
        Files.write(new File(task.getTempPath()).toPath(), java.util.Arrays.copyOf(body, 12345));

        start(task);
        Intent install = installIntent();

        // A single request, starting at the temp file's length, shows that the download resumed
        // rather than restarted.
        assertEquals("[bytes=12345-]", ranges.toString());
        assertArrayEquals(body, Files.readAllBytes(new File(task.getApkPath()).toPath()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void shortDownloadRetriesThenFails() throws Exception {
        served = 1000;
        skipPauses = true;
        DownloadTask task = task("short");

        DownloadService service = start(task);
        // Loops up to 1000 rounds until the service calls stopSelf after giving up.
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle();
        }

        // Each try gets 1000 bytes and the next one resumes after them, so five requests cover
        // 5000 of the 50000 bytes before the service gives up.
        assertEquals("[null, bytes=1000-, bytes=2000-, bytes=3000-, bytes=4000-]", ranges.toString());
        assertEquals("short 下载失败", ShadowToast.getTextOfLatestToast());
    }

    private static Message message(int what, int arg1, Object obj) {
        return Message.obtain(null, what, arg1, 0, obj);
    }

    @Test
    public void handlerRoutesEachMessageToTheService() throws Exception {
        // The handler wraps a created service that was never given a task.
        DownloadHandler handler = new DownloadHandler(Robolectric.buildService(DownloadService.class).create().get());
        DownloadTask task = task("route");
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

        // What 4 carries progress in arg1; here 42 lands in the notification's progress extra.
        handler.handleMessage(message(4, 42, null));
        assertEquals(42, shadowOf(manager).getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS));
        handler.handleMessage(message(-1, 0, "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // What 8 with arg1 0 shows no toast and clears the notification, while arg1 1 shows the
        // failure toast.
        handler.handleMessage(message(8, 0, task));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        handler.handleMessage(message(8, 1, task));
        assertEquals("route 下载失败", ShadowToast.getTextOfLatestToast());

        // What 9 ignores an object that is not a DownloadTask and opens the installer for one that
        // is.
        handler.handleMessage(message(9, 0, "not a task"));
        assertNull(shadowOf(app).getNextStartedActivity());
        handler.handleMessage(message(9, 0, task));
        assertEquals(Intent.ACTION_VIEW, installIntent().getAction());
    }
}
