package com.telririx.doclib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.longtu.base.util.FileUtils;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.utils.KeyUtils;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local data over SQLite: users, folders, documents and their kept versions, plus the one root
 * folder of the document files. Folders 1 (首页) and 2 (回收站) are made with the database.
 * Documents and folders keep their times in milliseconds (the getters give seconds), history rows
 * in seconds. Documents are seen by the current user and by user 0 (made without a user).
 */
public class DaoManager {

    /**
     * The current user's id; 0 without one.
     */
    public static long userId = 0L;

    private static final long HOME = 1L;
    private static final long RECYCLE = 2L;
    private static final String USER_ROWS = "(user_id=? OR user_id=0)";
    private static final String NEWEST = "update_time DESC, id DESC";

    private static DaoManager instance;

    private final Context context;
    private final SQLiteDatabase db;
    private Docs.RootFile rootFile;
    private long lastTime;

    private DaoManager(Context context) {
        this.context = context;
        db = new Helper(context).getWritableDatabase();
    }

    /**
     * One instance per application context.
     */
    public static synchronized DaoManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DaoManager(app);
        }
        return instance;
    }

    /**
     * Stores UserContants.userBean and makes it the current user.
     */
    public void addUser() {
        UserBean user = UserContants.userBean;
        if (user == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("id", user.getId());
        v.put("nickname", user.getNickname());
        db.insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        userId = user.getId();
    }

    // ---------------------------------------------------------------- folders

    /**
     * A system folder or one of the current user's or of no user with that name; null if none.
     */
    public Folder getFolderByName(String name) {
        List<Folder> list = queryFolders("name=? AND (id<=2 OR " + USER_ROWS + ")", args(name, userId), "id ASC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A new folder of the current user; null if it could not be stored.
     */
    public Folder createFolder(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("user_id", userId);
        v.put("update_time", now());
        long id = db.insert("folder", null, v);
        return id > 0 ? getFolder(id) : null;
    }

    /**
     * With system: 1 and 2 first; then the folders of the current user and of no user, newest first.
     */
    public List<Folder> getFolders(boolean withSystem) {
        List<Folder> list = new ArrayList<>();
        if (withSystem) {
            list.addAll(queryFolders("id<=2", null, "id ASC", null));
        }
        list.addAll(queryFolders("id>2 AND " + USER_ROWS, args(userId), NEWEST, null));
        return list;
    }

    /**
     * Renames a folder and moves it to the top; null for the system folders or an unknown id.
     */
    public Folder updateFolder(long id, String name) {
        if (id <= RECYCLE) {
            return null;
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("update_time", now());
        db.update("folder", v, "id=?", args(id));
        return getFolder(id);
    }

    /**
     * False for the system folders and while the folder holds documents.
     */
    public boolean delFolder(long id) {
        if (id <= RECYCLE || DatabaseUtils.queryNumEntries(db, "docs", "folder_id=?", args(id)) > 0) {
            return false;
        }
        return db.delete("folder", "id=?", args(id)) > 0;
    }

    public Folder getFolder(long id) {
        List<Folder> list = queryFolders("id=?", args(id), null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- documents

    /**
     * The file of a document: root + "user_" + its user id + "/" + docTitle + suffix.
     */
    public String getDocPath(Docs doc) {
        return doc.getFile().getRootFile().getBasePath() + "user_" + doc.getUserId() + "/"
                + doc.getDocTitle() + KeyUtils.getDocSuffix(doc.getType());
    }

    /**
     * A new unsaved document in folder 1 for the current user. A title already taken (as
     * getDocByTitle tells) becomes "title(1)", "title(2)", ...
     */
    public Docs createDoc(String title, int type) {
        if (StringUtils.isEmpty(title)) {
            title = KeyUtils.getDocPrefix(type);
        }
        int[] types = KeyUtils.getDocTypes(type);
        String free = title;
        for (int i = 1; getDocByTitle(free, types) != null; i++) {
            free = title + "(" + i + ")";
        }
        long now = now();
        String safe = title.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        if (safe.length() > 50) {
            safe = safe.substring(0, 50);
        }
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("title", free);
        v.put("doc_title", safe + "_" + now);
        v.put("status", 0);
        v.put("sync_status", 0);
        v.put("user_id", userId);
        v.put("folder_id", HOME);
        v.put("create_time", now);
        v.put("update_time", now);
        long id = db.insert("docs", null, v);
        return id > 0 ? getDoc(id) : null;
    }

    /**
     * The newest unsaved document of the current user or of no user, outside the recycle bin.
     */
    public Docs getNewDoc() {
        List<Docs> list = queryDocs("status=0 AND " + USER_ROWS + " AND folder_id<>2", args(userId), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The documents of a folder (the current user's and those of no user), newest first.
     */
    public List<Docs> getDocLists(long folderId) {
        return queryDocs("folder_id=? AND " + USER_ROWS, args(folderId, userId), null);
    }

    public Docs getDoc(long id) {
        List<Docs> list = queryDocs("id=?", args(id), null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A document of the current user (or of no user) outside the recycle bin with that title and
     * one of those types; null if none.
     */
    public Docs getDocByTitle(String title, int[] types) {
        if (title == null || types == null || types.length == 0) {
            return null;
        }
        StringBuilder in = new StringBuilder();
        String[] a = new String[types.length + 2];
        a[0] = title;
        for (int i = 0; i < types.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            a[i + 1] = String.valueOf(types[i]);
        }
        a[types.length + 1] = String.valueOf(userId);
        List<Docs> list = queryDocs("title=? AND type IN (" + in + ") AND " + USER_ROWS + " AND folder_id<>2", a, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Renames the title (not the file) and moves the document to the top.
     */
    public void saveDocTitle(long id, String title) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        touchDoc(id, v);
    }

    public void saveDocStatus(long id, int status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        touchDoc(id, v);
    }

    public void moveDoc(long docId, long folderId) {
        ContentValues v = new ContentValues();
        v.put("folder_id", folderId);
        touchDoc(docId, v);
    }

    /**
     * To the recycle bin (folder 2).
     */
    public void recycleDoc(long id) {
        moveDoc(id, RECYCLE);
    }

    /**
     * Deletes a document for good: its row, its file, its versions.
     */
    public void delDoc(long docId) {
        Docs doc = getDoc(docId);
        if (doc != null) {
            new File(getDocPath(doc)).delete();
        }
        for (HistoryDocs h : getHistoryDocs(docId)) {
            new File(h.getFilePath()).delete();
        }
        db.delete("history_docs", "doc_id=?", args(docId));
        db.delete("docs", "id=?", args(docId));
    }

    // ---------------------------------------------------------------- versions

    /**
     * Keeps a version of the document's file, if it has one, in the "versions" folder beside it.
     */
    public void saveHistoryDoc(Docs doc) {
        if (doc == null || doc.getID() == null) {
            return;
        }
        String path = getDocPath(doc);
        if (!FileUtils.isFileExist(path)) {
            return;
        }
        long now = now();
        String dir = doc.getFile().getRootFile().getBasePath() + "user_" + doc.getUserId() + "/versions/";
        new File(dir).mkdirs();
        String copy = dir + doc.getDocTitle() + "_" + now + KeyUtils.getDocSuffix(doc.getType());
        FileUtils.copyFile(path, copy);
        if (!FileUtils.isFileExist(copy)) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("doc_id", doc.getID());
        v.put("title", doc.getTitle());
        v.put("create_time", now / 1000L);
        v.put("file_path", copy);
        db.insert("history_docs", null, v);
    }

    /**
     * The versions of a document, newest first.
     */
    public List<HistoryDocs> getHistoryDocs(long docId) {
        return queryHistory("doc_id=?", args(docId));
    }

    public HistoryDocs getHistoryDoc(long id) {
        List<HistoryDocs> list = queryHistory("id=?", args(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Puts a version's file back as its document's file; the document becomes saved and moves to
     * the top. False when the version, its file or its document is gone.
     */
    public boolean recoverHistoryDoc(long historyId) {
        HistoryDocs h = getHistoryDoc(historyId);
        Docs doc = h == null ? null : getDoc(h.getDocId());
        if (doc == null || !FileUtils.isFileExist(h.getFilePath())) {
            return false;
        }
        String path = getDocPath(doc);
        new File(path).getParentFile().mkdirs();
        FileUtils.copyFile(h.getFilePath(), path);
        saveDocStatus(doc.getID(), 1);
        return true;
    }

    /**
     * Deletes a version: its row and its file.
     */
    public void delHistoryDoc(long historyId) {
        HistoryDocs h = getHistoryDoc(historyId);
        if (h == null) {
            return;
        }
        new File(h.getFilePath()).delete();
        db.delete("history_docs", "id=?", args(historyId));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Milliseconds, always later than the last value given, so that touched rows sort first.
     */
    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private void touchDoc(long id, ContentValues v) {
        v.put("update_time", now());
        db.update("docs", v, "id=?", args(id));
    }

    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            a[i] = String.valueOf(values[i]);
        }
        return a;
    }

    /**
     * The root folder of the document files: its row is made once and its id kept in SharedUtils.
     */
    private Docs.RootFile getRootFile() {
        if (rootFile == null) {
            String path = null;
            try (Cursor c = db.query("root", new String[]{"base_path"}, "id=?",
                    args(SharedUtils.getRootID(context)), null, null, null)) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
            if (path == null) {
                path = context.getFilesDir().getAbsolutePath() + "/docs/";
                ContentValues v = new ContentValues();
                v.put("base_path", path);
                SharedUtils.setRootID(context, db.insert("root", null, v));
            }
            rootFile = new Docs.RootFile(path);
        }
        return rootFile;
    }

    private List<Folder> queryFolders(String where, String[] a, String orderBy, String limit) {
        List<Folder> list = new ArrayList<>();
        try (Cursor c = db.query("folder", null, where, a, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                Folder f = new Folder();
                f.id = c.getLong(c.getColumnIndexOrThrow("id"));
                f.name = c.getString(c.getColumnIndexOrThrow("name"));
                list.add(f);
            }
        }
        return list;
    }

    private List<Docs> queryDocs(String where, String[] a, String limit) {
        List<Docs> list = new ArrayList<>();
        try (Cursor c = db.query("docs", null, where, a, null, null, NEWEST, limit)) {
            while (c.moveToNext()) {
                Docs d = new Docs();
                d.id = c.getLong(c.getColumnIndexOrThrow("id"));
                d.type = c.getInt(c.getColumnIndexOrThrow("type"));
                d.title = c.getString(c.getColumnIndexOrThrow("title"));
                d.docTitle = c.getString(c.getColumnIndexOrThrow("doc_title"));
                d.status = c.getInt(c.getColumnIndexOrThrow("status"));
                int cloud = c.getColumnIndexOrThrow("cloud_id");
                d.cloudId = c.isNull(cloud) ? null : c.getLong(cloud);
                d.syncStatus = c.getInt(c.getColumnIndexOrThrow("sync_status"));
                d.userId = c.getLong(c.getColumnIndexOrThrow("user_id"));
                d.folderId = c.getLong(c.getColumnIndexOrThrow("folder_id"));
                d.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
                d.updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"));
                d.file = new Docs.DocFile(getRootFile());
                list.add(d);
            }
        }
        return list;
    }

    private List<HistoryDocs> queryHistory(String where, String[] a) {
        List<HistoryDocs> list = new ArrayList<>();
        try (Cursor c = db.query("history_docs", null, where, a, null, null, "create_time DESC, id DESC")) {
            while (c.moveToNext()) {
                HistoryDocs h = new HistoryDocs();
                h.id = c.getLong(c.getColumnIndexOrThrow("id"));
                h.docId = c.getLong(c.getColumnIndexOrThrow("doc_id"));
                h.title = c.getString(c.getColumnIndexOrThrow("title"));
                h.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
                h.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                list.add(h);
            }
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "docs.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, nickname TEXT)");
            db.execSQL("CREATE TABLE root (id INTEGER PRIMARY KEY AUTOINCREMENT, base_path TEXT NOT NULL)");
            db.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                    + " user_id INTEGER NOT NULL DEFAULT 0, update_time INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE docs (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL,"
                    + " title TEXT NOT NULL, doc_title TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0,"
                    + " cloud_id INTEGER, sync_status INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL DEFAULT 0,"
                    + " folder_id INTEGER NOT NULL DEFAULT 1, create_time INTEGER NOT NULL, update_time INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE history_docs (id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id INTEGER NOT NULL,"
                    + " title TEXT, create_time INTEGER NOT NULL, file_path TEXT NOT NULL)");
            String[] names = {"首页", "回收站"};
            for (int i = 0; i < names.length; i++) {
                ContentValues v = new ContentValues();
                v.put("id", i + 1);
                v.put("name", names[i]);
                db.insert("folder", null, v);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
