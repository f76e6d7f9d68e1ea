/*
 * Plain id and name pair with no checks. It is Serializable so it can be written with Java
 * serialization together with the object that holds it.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * A tag of a server mail.
 */
public class IdNamePair implements Serializable {
    private String id;
    private String name;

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
}
