/*
 * Encodes a bitmap to PNG in memory. Compression finishes before the optional recycle, so the
 * caller must not reuse the bitmap when recycle is true. PNG is lossless, so the quality value 100
 * has no effect.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ThumbUtil {

    /** The bitmap as PNG bytes for a share message's thumbnail; recycles it when asked. */
    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    private ThumbUtil() {
    }
}
