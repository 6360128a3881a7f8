package com.telririx.doclib.activity;

import android.graphics.Color;

/**
 * The spreadsheet editor: the document's title on the theme colour given by the extras themeR,
 * themeG, themeB (0-255) and themeA (alpha, 0-1).
 */
public class XlsxEditorActivity extends DocEditorActivity {

    @Override
    public void setDatas() {
        super.setDatas();
        int alpha = Math.round(getIntent().getFloatExtra("themeA", 1f) * 255);
        tvTitle.setBackgroundColor(Color.argb(alpha, getIntent().getIntExtra("themeR", 255),
                getIntent().getIntExtra("themeG", 255), getIntent().getIntExtra("themeB", 255)));
    }
}
