package com.telririx.doclib.dao;

/**
 * A kept version of a document: its title then, its time in seconds and a copy of its file.
 */
public class HistoryDocs {

    long id;
    long docId;
    String title;
    long createTime;
    String filePath;

    public long getID() {
        return id;
    }

    public long getDocId() {
        return docId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Seconds since the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getFilePath() {
        return filePath;
    }
}
