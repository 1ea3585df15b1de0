package com.torrevio.system.model;

/**
 * Plain holder for a material type's id, name and value; setters do no checks and unset fields
 * stay null.
 */
public class MenuItem {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
