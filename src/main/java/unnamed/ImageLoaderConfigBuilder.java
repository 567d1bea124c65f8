package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Builds an ImageLoaderConfig on universal-image-loader's configuration builder.
 */
public class ImageLoaderConfigBuilder {
    private final ImageLoaderConfiguration.Builder builder;

    public ImageLoaderConfigBuilder(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public ImageLoaderConfigBuilder threadPoolSize(int size) {
        builder.threadPoolSize(size);
        return this;
    }

    public ImageLoaderConfigBuilder downloader(ImageDownloader downloader) {
        builder.imageDownloader(downloader);
        return this;
    }

    public ImageLoaderConfigBuilder withDefaults() {
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        return this;
    }

    public ImageLoaderConfigBuilder fileNameGenerator(com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    public ImageLoaderConfigBuilder diskCacheSize(int size) {
        builder.diskCacheSize(size);
        return this;
    }

    public ImageLoaderConfigBuilder processingOrder(QueueProcessingType order) {
        builder.tasksProcessingOrder(order);
        return this;
    }

    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(builder.build());
    }
}
