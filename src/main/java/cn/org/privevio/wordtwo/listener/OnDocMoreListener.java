/*
 * Callbacks for document actions; each document popup fires only some of them.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnDocMoreListener {
    void onDocMove();
    void onDocShare();
    void onDocRename();
    void onDocHistory();
    void onDocDelete();
    void onDocRecovery();
}
