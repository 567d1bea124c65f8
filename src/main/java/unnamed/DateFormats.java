/*
 * Keeps one shared formatter for year-month-day text; the US locale keeps the digits the same on
 * every device.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    // 日期（天），用于按天比较
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormats() {
    }
}
