/*
 * Plain row object that xUtils maps to the cloudFileOperationBean table, one column per annotated
 * field; callers fill it through the setters and save or query it with the xUtils database API.
 * Nothing here checks the state codes or ties stateTag to the stop flag, so the code that writes
 * rows must keep them consistent.
 */
package com.valrero.waimaotong.module.module_myself.myself_db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A cloud-disk transfer task kept in the local database. stateTag: 1 upload failed, 2 uploading,
 * 3 uploaded, 4 download failed, 5 downloading, 6 downloaded; isStop 1 marks a task stopped by the
 * user. type is the disk (1 own, 2 shared) an upload goes to, pidNum its folder.
 */
@Table(name = "cloudFileOperationBean")
public class CloudFileOperationBean {
    /**
     * Assigned by the database on insert; a new object holds 0 until then.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "createTime")
    private String createTime;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "fileSize")
    private String fileSize;
    @Column(name = "file")
    private String file;
    @Column(name = "localAddress")
    private String localAddress;
    @Column(name = "pidNum")
    private int pidNum;
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileData")
    private String fileData;
    /**
     * Held as a String, so the disk codes are stored and read back as text, not ints.
     */
    @Column(name = "type")
    private String type;
    @Column(name = "stateTag")
    private int stateTag;
    /**
     * The column is named isStop while the field is stop; queries must use the column name.
     */
    @Column(name = "isStop")
    private int stop;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public int getPidNum() {
        return pidNum;
    }

    public void setPidNum(int pidNum) {
        this.pidNum = pidNum;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStateTag() {
        return stateTag;
    }

    public void setStateTag(int stateTag) {
        this.stateTag = stateTag;
    }

    /**
     * Returns the raw int flag, not a boolean: test for 1 to know the user stopped the task.
     */
    public int isStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }
}
