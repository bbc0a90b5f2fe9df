/*
 * Holds a feature's type, name and active flag. active defaults to false, and City and Country
 * keep lists of these.
 */
package com.lorrovia.core.models;

public class Feature {

    private String type;
    private String name;
    private boolean active;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }
}
