/*
 * Three task priorities with integer codes -1, 1 and 2. size() returns the code and fromValue maps
 * a code back through EnumLookup.
 */
package com.alvoria.meike.task;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum PriorityLevel implements Sizable {
    LOW(-1),
    NORMAL(1),
    HIGH(2);

    int value;

    private PriorityLevel(int i) {
        this.value = i;
    }

    public static PriorityLevel fromValue(int value) {
        return (PriorityLevel) EnumLookup.findByValue(value, values());
    }

    @Override
    public int size() {
        return this.value;
    }
}
