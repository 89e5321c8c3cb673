package mobi.brisatia.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps as text, and their display relative to now.
 */
public final class TimeUtils {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", which sorts as text in time order.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * "刚刚" within a minute, then "n分钟前", "n小时前", "n天前" up to a week, then the date.
     * Accepts "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-ddTHH:mm:ss"; other text is returned as it is.
     */
    public static String formatRecentTime(String time) {
        if (time == null || time.length() < 19) {
            return time == null ? "" : time;
        }
        String text = time.substring(0, 19).replace('T', ' ');
        Date date;
        try {
            date = new SimpleDateFormat(PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return time;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 7 * 86400) {
            return seconds / 86400 + "天前";
        }
        return text.substring(0, 10);
    }
}
