// Stand-in for the com.longtu base utility library (com.longtu.base.util), written for this app; only what the app calls.
package com.longtu.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks and copies by path.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when path names an existing file that is not a directory.
     */
    public static boolean isFileExist(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * True when path names an existing directory.
     */
    public static boolean isFolderExist(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).isDirectory();
    }

    /**
     * Creates the directory and any missing parents. True when it exists afterwards.
     */
    public static boolean makeDirs(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Copies the bytes of the file at from to to, creating to's parent folders and replacing an
     * existing file. False when from is not a file or the copy fails.
     */
    public static boolean copyFile(String from, String to) {
        if (!isFileExist(from) || StringUtils.isEmpty(to)) {
            return false;
        }
        File source = new File(from);
        File target = new File(to);
        try {
            if (source.getCanonicalPath().equals(target.getCanonicalPath())) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
