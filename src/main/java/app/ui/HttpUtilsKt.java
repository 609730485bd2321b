/*
 * Small static helpers for building and classifying HTTP requests, plus a floor modulo and prefix
 * and region string matching with optional case folding.
 */
package app.ui;

import okhttp3.HttpUrl;

public final class HttpUtilsKt {
    /**
     * Joins the encoded path and query. For example, path "/a" with query "b=1" gives "/a?b=1",
     * and a null query gives just "/a". A present but empty query still adds the '?'.
     */
    public static String requestLine(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? path + '?' + query : path;
    }

    public static boolean permitsRequestBody(String str) {
        // The comparison is case-sensitive, so only the exact names GET and HEAD return false.
        return !(str.equals("GET") || str.equals("HEAD"));
    }

    public static final int floorMod(int value, int divisor) {
        // A negative dividend is shifted into range. For example, -7 % 3 is -1, which becomes 2. A
        // divisor of zero throws ArithmeticException.
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    // Bit 2 of mask set means ignoreCase was not given and defaults to false.
    public static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        // A prefix longer than `str` returns false on both paths.
        return !ignoreCase ? str.startsWith(prefix) : regionMatches(str, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length)
                : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
