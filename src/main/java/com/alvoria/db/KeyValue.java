package com.alvoria.db;

/**
 * A plain key and value pair with public fields.
 */
public class KeyValue
{
    public KeyValue()
    {
    }

    public String key;
    public String value;
}
