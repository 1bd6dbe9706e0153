/*
 * Types a stored task parameter: code 0 for strings and 1 for files. size() gives the stored code
 * and fromValue maps it back.
 */
package com.alvoria.meike.task;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

import java.io.File;

public enum ParamType implements Sizable {
    STRING(0),
    FILE(1);

    public int value;

    private ParamType(int i) {
        this.value = i;
    }

    public static ParamType fromValue(int value) {
        return (ParamType) EnumLookup.findByValue(value, values());
    }

    /**
     * Anything that is not a File, null included, is STRING.
     */
    public static ParamType typeOf(Object value) {
        return value instanceof File ? FILE : STRING;
    }

    @Override
    public int size() {
        return this.value;
    }
}
