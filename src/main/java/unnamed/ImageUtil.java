/*
 * Thin wrappers over Universal Image Loader's shared ImageLoader instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows and loads images by URL through the app's image loader.
 */
public class ImageUtil {

    // 加载中、地址为空和失败时显示默认图片
    public static void displayImage(ImageView view, String url, int defaultRes) {
        // The options are rebuilt on every call, and the image is cached both in memory and on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    public static Bitmap load(String url) {
        // loadImageSync blocks the calling thread until the image is loaded or the load fails.
        return ImageLoader.getInstance().loadImageSync(url);
    }
}
