package com.telririx.doclib.utils;

import java.io.File;

public class FileDocUtils {

    /**
     * Deletes the contents of a folder, recursively; the folder itself stays.
     */
    public static void deleteFile(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFile(child);
            }
            child.delete();
        }
    }
}
