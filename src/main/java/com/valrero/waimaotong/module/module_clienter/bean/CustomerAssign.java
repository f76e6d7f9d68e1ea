/*
 * Serializable contact-assignment target whose sort key is kept in step with its name. setName
 * works out pinname again from the name, so a later setPinname overrides it and a later setName
 * replaces that again.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import com.valrero.waimaotong.customview.sticklistview.PinYin;
import com.valrero.waimaotong.module.module_linkman.bean.CustomerAssignInterfce;

import java.io.Serializable;

/**
 * A customer a contact can be assigned to. pinname is the pinyin of the name and is the index key.
 */
public class CustomerAssign implements CustomerAssignInterfce, Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String pinname;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // A null name clears the key instead of being converted.
        this.pinname = name == null ? null : PinYin.getPinYin(name);
    }

    public String getPinname() {
        return pinname;
    }

    public void setPinname(String pinname) {
        this.pinname = pinname;
    }

    @Override
    public String getItemForIndex() {
        // Returns the stored pinyin without working it out again.
        return pinname;
    }

    @Override
    public String getDisplayInfo() {
        return name;
    }
}
