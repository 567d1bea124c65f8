package cn.u360.lightapp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadHandler;
import unnamed.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final byte[] body = new byte[50000];
    private final List<String> ranges = new ArrayList<String>();
    private volatile int served = body.length;
    private volatile Thread worker;
    private boolean skipPauses;
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                int length = Math.min(served, body.length - from);
                ex.sendResponseHeaders(range == null ? 200 : 206, length);
                ex.getResponseBody().write(body, from, length);
                ex.close();
            }
        });
        server.start();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                worker = new Thread(command);
                worker.start();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadTask task(String name) {
        DownloadTask task = new DownloadTask(name, "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk",
                body.length);
        new File(task.getApkPath()).getParentFile().mkdirs();
        return task;
    }

    private DownloadService start(DownloadTask task) {
        Intent intent = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_TASK, task);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /** Runs the main looper a while; in retry tests it also cuts the download's pauses short. */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        if (skipPauses && worker != null) {
            worker.interrupt();
        }
        Thread.sleep(20);
    }

    private Intent installIntent() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void resumesPartialTempFileAndInstallsTheApk() throws Exception {
        DownloadTask task = task("resume");
        FileOutputStream partial = new FileOutputStream(task.getTempPath());
        partial.write(body, 0, 12345);
        partial.close();

        DownloadService service = start(task);
        Intent install = installIntent();

        assertEquals("[bytes=12345-]", ranges.toString());
        assertArrayEquals(body, Files.readAllBytes(new File(task.getApkPath()).toPath()));
        assertFalse(new File(task.getTempPath()).exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void shortDownloadRetriesThenFails() throws Exception {
        served = 1000;
        skipPauses = true;
        DownloadTask task = task("short");
        new File(task.getTempPath()).delete();

        DownloadService service = start(task);
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            idle();
        }

        assertEquals(5, ranges.size());
        assertEquals("null", ranges.get(0));
        assertEquals("bytes=4000-", ranges.get(4));
        assertFalse(new File(task.getApkPath()).exists());
        assertEquals("short 下载失败", ShadowToast.getTextOfLatestToast());
    }

    private static Message message(int what, int arg1, Object obj) {
        return Message.obtain(null, what, arg1, 0, obj);
    }

    @Test
    public void handlerRoutesEachMessageToTheService() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadHandler handler = new DownloadHandler(service);
        DownloadTask task = task("route");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        handler.handleMessage(message(4, 42, null));
        Notification progress = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(42, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        handler.handleMessage(message(-1, 0, "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        handler.handleMessage(message(8, 0, task));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        handler.handleMessage(message(8, 1, task));
        assertEquals("route 下载失败", ShadowToast.getTextOfLatestToast());

        handler.handleMessage(message(9, 0, "not a task"));
        handler.handleMessage(message(-1, 0, task));
        assertEquals("route 下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        handler.handleMessage(message(9, 0, task));
        assertEquals(Intent.ACTION_VIEW, installIntent().getAction());
    }
}
