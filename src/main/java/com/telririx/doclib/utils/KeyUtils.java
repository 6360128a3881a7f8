package com.telririx.doclib.utils;

/**
 * Document kinds by type: 1/2 xlsx, 3/4 docx, 5/6 pptx, 7/8 pdf (local/cloud), 9 png.
 */
public class KeyUtils {

    private static final String[] KINDS = {"xlsx", "docx", "pptx", "pdf", "png"};
    private static final String[] PREFIXES = {"表格", "文档", "演示", "PDF", "图片"};

    /**
     * Index into KINDS, or -1 for an unknown type.
     */
    private static int kind(int type) {
        return type >= 1 && type <= 9 ? (type - 1) / 2 : -1;
    }

    /**
     * The file suffix with its dot, e.g. ".docx"; "" for an unknown type.
     */
    public static String getDocSuffix(int type) {
        return kind(type) < 0 ? "" : "." + KINDS[kind(type)];
    }

    /**
     * The kind's name, e.g. 文档; 文件 for an unknown type.
     */
    public static String getDocPrefix(int type) {
        return kind(type) < 0 ? "文件" : PREFIXES[kind(type)];
    }

    /**
     * The local and cloud types of the same kind, e.g. 3 -> {3, 4}; 9 -> {9}.
     */
    public static int[] getDocTypes(int type) {
        if (kind(type) < 0 || type == 9) {
            return new int[]{type};
        }
        int local = kind(type) * 2 + 1;
        return new int[]{local, local + 1};
    }

    /**
     * The action code of opening a document to edit, e.g. "update_docx"; "" for an unknown type.
     */
    public static String getUpdateType(int type) {
        return kind(type) < 0 ? "" : "update_" + KINDS[kind(type)];
    }

    /**
     * The action code of sharing a document, e.g. "share_docx"; "" for an unknown type.
     */
    public static String getShareType(int type) {
        return kind(type) < 0 ? "" : "share_" + KINDS[kind(type)];
    }
}
