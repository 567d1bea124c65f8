package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * A universal-image-loader configuration, built by ImageLoaderConfigBuilder.
 */
public class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
