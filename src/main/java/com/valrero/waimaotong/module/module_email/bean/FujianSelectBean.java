/*
 * Describes one attachment chosen for a mail. It keeps both the server address and the local path,
 * a type code, the size, a voice length and an int upload marker. It is Serializable, so picked
 * attachments can be passed between screens inside an Intent.
 */
package com.valrero.waimaotong.module.module_email.bean;

import java.io.Serializable;

/**
 * A picked attachment: type "5" image, "11" voice, "7" product, "1" quotation, "4" PI, "8" cloud
 * file, "0" other; fileUrl is the server copy, file_bendi_url the local file.
 */
public class FujianSelectBean implements Serializable {
    private String id;
    private String filename;
    private String fileUrl;
    private String file_bendi_url;
    /**
     * The type is held as a String, so codes must be compared with equals, not ==.
     */
    private String type;
    /**
     * A plain int, so sizes above 2147483647 cannot be held.
     */
    private int size;
    private int videoTime;
    /** 2 once the file is on the server. */
    private int toServier_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFile_bendi_url() {
        return file_bendi_url;
    }

    public void setFile_bendi_url(String file_bendi_url) {
        this.file_bendi_url = file_bendi_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getToServier_type() {
        return toServier_type;
    }

    public void setToServier_type(int toServier_type) {
        this.toServier_type = toServier_type;
    }
}
