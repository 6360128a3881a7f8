/*
 * Callbacks FolderMoreView fires when its rename or delete label is tapped.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnFolderMoreListener {
    void onFolderRename();
    void onFolderDelete();
}
