package com.alvoria.util;

import com.alvoria.log.CacheKeyProvider;

/** String building helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** Appends each item as the formatter names it, with the separator between items. */
    public static void join(StringBuilder sb, String separator, Object[] items, CacheKeyProvider formatter) {
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(formatter.toKey(items[i]));
        }
    }
}
