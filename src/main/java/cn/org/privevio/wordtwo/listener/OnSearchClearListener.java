/*
 * Callback reporting the position whose clear control was tapped.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnSearchClearListener {
    void onClear(int position);
}
