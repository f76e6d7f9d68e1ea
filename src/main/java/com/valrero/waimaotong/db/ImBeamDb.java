/*
 * Maps one row of the imBeamdb table through xUtils annotations, holding a subject, a time string
 * and an unread count, plus a latest email and an email list that have no @Column and live only in
 * memory. Getters substitute defaults so callers never receive a null subject, time or list.
 */
package com.valrero.waimaotong.db;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="imBeamdb")
public class ImBeamDb implements Serializable{

    /**
     * 自增id
     */
    @Column(name = "id",isId = true)
    private int id ;

    /**
     * 本次发件主题
     */
    @Column(name = "subject")
    private String subject ;


    @Column(name = "time")
    private String time ;





    /**
     * 最后一封邮件  展示用
     */
    private UserEmailsImdb newUserEmailsImdb;

    /**
     * 本组imid 联系人所有邮件 集合
     */
    private List<UserEmailsImdb> listemails =new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    /**
     * If time is null, empty or the literal text "null", returns the current moment formatted as
     * yyyy-MM-dd HH:mm:ss; the value is computed per call and not stored, so two calls can differ.
     */
    public String getTime() {
        return (time == null||"null".equals(time)||"".equals(time) )?new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()):time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return (subject == null )?"":subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }



    public List<UserEmailsImdb> getListemails() {
        return listemails;
    }

    public UserEmailsImdb getNewUserEmailsImdb() {
        return newUserEmailsImdb;
    }

    public void setNewUserEmailsImdb(UserEmailsImdb newUserEmailsImdb) {
        this.newUserEmailsImdb = newUserEmailsImdb;
    }

    /**
     * A null argument is replaced by a new empty list, keeping getListemails non-null.
     */
    public void setListemails(List<UserEmailsImdb> listemai) {
        this.listemails = listemai==null?new ArrayList<UserEmailsImdb>():listemai;
    }

    /**
     * 未读邮件数量
     */
    @Column(name = "noread_count")
    private int noread_count;

    public int getNoread_count() {
        return noread_count;
    }

    public void setNoread_count(int noread_count) {
        this.noread_count = noread_count;
    }
}
