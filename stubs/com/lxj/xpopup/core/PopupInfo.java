// Stand-in for the XPopup popup library (com.lxj.xpopup), written for this app; only what the app calls.
package com.lxj.xpopup.core;

/**
 * Options a popup is shown with. XPopup.Builder fills them; a popup shown without a builder uses
 * the defaults below.
 */
public class PopupInfo {
    public boolean hasStatusBarShadow = false;
    /** Back press (and a touch outside) closes the popup. */
    public boolean dismissOnBackPressed = true;
    /** Confirm buttons close the popup after telling their listener. */
    public boolean autoDismiss = true;
    /** The dialog is released on dismiss; the next show builds a new one around the same view. */
    public boolean isDestroyOnDismiss = false;
    /** Focuses the first EditText and asks for the soft keyboard on show. */
    public boolean autoOpenSoftInput = false;
}
