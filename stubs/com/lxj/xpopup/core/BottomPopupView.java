// Stand-in for the XPopup popup library (com.lxj.xpopup), written for this app; only what the app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A popup across the bottom of the window, full width. Subclasses give getImplLayoutId(), which
 * is inflated into this view on first show, and look their views up in initPopupContent().
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        // Shows through only where the inflated layout has no background of its own.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
