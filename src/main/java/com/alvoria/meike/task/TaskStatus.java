/*
 * Lifecycle states of a task with codes 0 to 3. size() returns the code and fromValue maps a
 * stored code back through EnumLookup.
 */
package com.alvoria.meike.task;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

public enum TaskStatus implements Sizable {
    waiting(0),
    uploading(1),
    failed(2),
    finished(3);

    int value;

    private TaskStatus(int i) {
        this.value = i;
    }

    public static TaskStatus fromValue(int value) {
        return (TaskStatus) EnumLookup.findByValue(value, values());
    }

    @Override
    public int size() {
        return this.value;
    }
}
