package com.telririx.doclib.dao;

/**
 * A folder row. IDs 1 (首页, the home list) and 2 (回收站, the recycle bin) are system folders.
 */
public class Folder {

    long id;
    String name;

    /**
     * Primitive, so callers may compare two ids with == and !=.
     */
    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }
}
