// Stand-in for the XPopup popup library (com.lxj.xpopup), written for this app; only what the app calls.
package com.lxj.xpopup.interfaces;

/**
 * Told the text of the input popup when its confirm button is pressed.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
