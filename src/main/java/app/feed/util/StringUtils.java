package app.feed.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {
    /** Cuts text longer than max characters to max characters and "...". */
    public static String truncate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max) + "...";
    }

    /** Counts from 10,000 up in units of 万, with at most decimals decimals: 12345 → 1.23万. */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return BigDecimal.valueOf(count).movePointLeft(4).setScale(decimals, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString() + "万";
    }
}
