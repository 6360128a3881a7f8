/*
 * Callbacks SearchView fires for back taps, each text change and submitted searches.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnSearchListener {
    void onBack();

    void onSearch(String search);

    void onInput(String search);
}
