/*
 * Two grouping modes, each with an integer code that size() returns and fromValue maps back
 * through EnumLookup. GroupTask uses grouped, and Task defaults to separated.
 */
package com.alvoria.meike.task;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum GroupMode implements Sizable {
    separated(0),
    grouped(1);

    int value;

    private GroupMode(int i) {
        this.value = i;
    }

    public static GroupMode fromValue(int value) {
        return (GroupMode) EnumLookup.findByValue(value, values());
    }

    @Override
    public int size() {
        return this.value;
    }
}
