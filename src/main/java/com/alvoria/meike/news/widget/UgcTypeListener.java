package com.alvoria.meike.news.widget;

/**
 * Receives null when a menu id has no UgcType.
 */
public interface UgcTypeListener {
    /**
     * Called with the UGC type the user selected.
     * @param taskName The UGC type the user selected.
     */
    void onTaskProgress(UgcType taskName);
}
