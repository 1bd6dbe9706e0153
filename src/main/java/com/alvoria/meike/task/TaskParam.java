/*
 * One key/value parameter of a task as stored in the parameter table. It keeps the value's type so
 * files survive a round trip as paths.
 */
package com.alvoria.meike.task;

import java.io.File;

public class TaskParam {
    private long taskId;
    private String key;
    private Object value;
    public ParamType valueType = ParamType.STRING;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public void setValue(Object value) {
        this.valueType = ParamType.typeOf(value);
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValueWithType(String string, ParamType paramType) {
        this.valueType = paramType;
        // A FILE path is turned back into a File; a null string stays null whatever the type.
        if (string == null || this.valueType != ParamType.FILE) {
            this.value = string;
        } else {
            this.value = new File(string);
        }
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStringValue() {
        // Never returns null: a null value becomes an empty string, and a File becomes its
        // absolute path.
        return this.value == null ? "" : this.valueType == ParamType.FILE ? ((File) this.value).getAbsolutePath() : this.value.toString();
    }
}
