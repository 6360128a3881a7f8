package com.telririx.doclib.listener;

import android.view.View;

/**
 * Tap and long press on a list row; pos is the row's index in the adapter's data list.
 */
public interface OnRecyclerViewItemClickListener {
    void OnItemClick(View v, int pos);

    void OnItemLongClick(View v, int pos);
}
