/*
 * Holds one event parameter as a key and text value, with a no-arg constructor plus setters, and a
 * constructor taking both.
 */
package com.at.skysdk.bean.body;

/** One event parameter: a key and its text value. */
public class KeyValueBean {
    private String key;
    private String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    @Override
    public String toString() {
        // Prints as key=value; a null key or value prints as the word null.
        return key + "=" + value;
    }
}
