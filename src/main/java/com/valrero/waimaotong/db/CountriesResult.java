package com.valrero.waimaotong.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A country from /sys/v1/sys/countries/get, cached in the local xUtils database. The index letter
 * is the upper-case first letter of the pinyin, or "#" when it does not start with a letter.
 */
@Table(name = "countriesResult")
public class CountriesResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id", isId = true, autoGen = false)
    private long id;
    @Column(name = "cn")
    private String cn;
    @Column(name = "en")
    private String en;
    @Column(name = "pinyin")
    private String pinyin;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getItemForIndex() {
        String first = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return Character.isLetter(first.charAt(0)) ? first : "#";
    }
}
