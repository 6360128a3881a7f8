/*
 * Callbacks for accepting or declining, and for opening the protocol or privacy text.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnUserAgreeListener {
    void onAgree();
    void onAgreeNo();
    void onProtocol();
    void onPrivacy();
}
