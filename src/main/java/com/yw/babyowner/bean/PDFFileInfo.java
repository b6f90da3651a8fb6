/*
 * Carries one file entry for an upload grid or the document picker; code fills it through the
 * setters, and because it is Serializable it can be put into an Intent or Bundle extra.
 */
package com.yw.babyowner.bean;

import java.io.Serializable;

/**
 * A file in an upload grid or in the document picker. type 1 marks the add tile, 0 a file;
 * uploadFileType: 1 image, 2 pdf, 3 word, 4 excel, 5 ppt.
 */
public class PDFFileInfo implements Serializable {

    private String fileName;
    private String filePath;
    private long fileSize;
    private String time;
    /**
     * 1 for the add tile and 0 for a real file; it defaults to 0, so a new instance counts as a
     * file until setType(1) is called.
     */
    private int type;
    /**
     * Defaults to 0, which matches none of the kinds 1 to 5, until setUploadFileType is called.
     */
    private int uploadFileType;
    /**
     * Picker selection flag; defaults to false.
     */
    private boolean select;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadFileType() {
        return uploadFileType;
    }

    public void setUploadFileType(int uploadFileType) {
        this.uploadFileType = uploadFileType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
