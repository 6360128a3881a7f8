package com.telririx.doclib.event;

/**
 * EventBus message about a folder or document change. type says what happened (9001 = folder
 * created); folderId or docId names what it happened to.
 */
public class FolderEventMsg {
    private int type;
    private long folderId;
    private long docId;

    public FolderEventMsg() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }
}
