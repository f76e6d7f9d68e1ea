/*
 * Generic holder for a name and a value. Serialization only works when the actual K and V objects
 * are themselves serializable.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * A mail address: display name and address.
 */
public class NameValuePair<K, V> implements Serializable {
    private K name;
    private V value;

    public K getName() {
        return name;
    }

    public void setName(K name) {
        this.name = name;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
