package com.telririx.doclib.dao;

/**
 * A document row. Types: 1 xlsx, 2 cloud xlsx, 3 docx, 4 cloud docx, 5 pptx, 6 cloud pptx,
 * 7 pdf, 8 cloud pdf, 9 png. Status 0 means never saved. Its file lies at
 * {@link DaoManager#getDocPath(Docs)}.
 */
public class Docs {

    Long id;
    int type;
    String title;
    String docTitle;
    int status;
    Long cloudId;
    int syncStatus;
    long userId;
    long folderId;
    /** Milliseconds, as stored. */
    long createTime, updateTime;
    DocFile file;

    public Long getID() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The title shown to the user.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The file name, without the suffix.
     */
    public String getDocTitle() {
        return docTitle;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null for a local document.
     */
    public Long getCloudId() {
        return cloudId;
    }

    /**
     * 0 synced, 1 pending.
     */
    public int getSyncStatus() {
        return syncStatus;
    }

    public long getUserId() {
        return userId;
    }

    public long getFolderId() {
        return folderId;
    }

    /**
     * Seconds since the epoch.
     */
    public long getCreateTime() {
        return createTime / 1000L;
    }

    /**
     * Seconds since the epoch.
     */
    public long getUpdateTime() {
        return updateTime / 1000L;
    }

    public DocFile getFile() {
        return file;
    }

    /**
     * The document's file entry, which knows the root folder it lies under.
     */
    public static class DocFile {
        private final RootFile rootFile;

        DocFile(RootFile rootFile) {
            this.rootFile = rootFile;
        }

        public RootFile getRootFile() {
            return rootFile;
        }
    }

    /**
     * The root folder of all document files.
     */
    public static class RootFile {
        private final String basePath;

        RootFile(String basePath) {
            this.basePath = basePath;
        }

        /**
         * Ends with "/".
         */
        public String getBasePath() {
            return basePath;
        }
    }
}
