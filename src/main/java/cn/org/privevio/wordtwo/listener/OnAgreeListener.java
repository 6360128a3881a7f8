/*
 * Callbacks the agreement popup fires for viewing documents, accepting or declining.
 */
package cn.org.privevio.wordtwo.listener;

public interface OnAgreeListener {
    void onSeeAgreement();
    void onSeePolicies();
    void onAgreeYes();
    void onAgreeNo();
}
