package com.alvoria.log;

import java.io.Closeable;
import java.io.IOException;

/** Closing helpers for streams. */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream or cursor and drops any IOException; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
