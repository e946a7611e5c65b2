package util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Formats a time in milliseconds; an empty pattern means "yyyy-MM-dd". */
    public static String format(long millis, String pattern) {
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(millis));
    }
}
