package com.sydedex.mapapi;

/**
 * Mutable pair of a name and a count with public fields.
 */
class NamedCount {
    public String name;
    public int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
