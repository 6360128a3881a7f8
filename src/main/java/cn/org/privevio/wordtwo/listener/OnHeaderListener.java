/*
 * Callbacks HeaderView fires for taps on its avatar and two right icons.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnHeaderListener {
    void onHeaderRight();
    void onHeaderAvatar();
    void onHeaderRightTwo();
}
