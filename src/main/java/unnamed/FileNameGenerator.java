package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Names disk-cached images by the MD5 of their URL.
 */
public class FileNameGenerator extends Md5FileNameGenerator {
}
