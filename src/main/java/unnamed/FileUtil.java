/*
 * File helpers: mount checks and paths for external storage, paths under the app's private files
 * directory, and whole-file reads and writes of UTF-8 text. readFile and writeFile always close
 * their stream, even when an I/O error is thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.qihoo.freewifi.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        // Does not check the mount state. getBackupFilePath calls isSdCardMounted before it uses
        // this path.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** A file under the app's private files directory; null before the app has started. */
    public static String getFilePath(String name) {
        Context context = Application.getInstance();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), name).getPath();
    }

    /** The copy of a file kept under allfreewifi/ on the SD card; null when no card is mounted. */
    public static String getBackupFilePath(String name) {
        if (!isSdCardMounted()) {
            return null;
        }
        return getSdCardPath() + "/allfreewifi/" + name;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and decodes all the bytes once, at the end.
     * A multibyte character split across two chunks therefore still decodes correctly.
     */
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeFile(String content, File file) throws IOException {
        // FileOutputStream truncates an existing file, so the content replaces it rather than
        // being appended.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private FileUtil() {
    }
}
