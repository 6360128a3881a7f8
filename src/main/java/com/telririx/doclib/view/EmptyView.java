/*
 * Builds an empty-list placeholder in code, with no layout XML: a vertical LinearLayout holding an
 * ImageView over a grey TextView, both filled later through setEmptyIcon and setEmptyTxt.
 */
package com.telririx.doclib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder for an empty list: an icon above a line of text, centred.
 */
public class EmptyView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvEmpty;

    public EmptyView(Context context) {
        // Chains to the two-argument constructor so code and XML inflation share one set-up.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Centres both children in whatever space the parent gives.
        setGravity(Gravity.CENTER);

        ivEmpty = new ImageView(context);
        addView(ivEmpty, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvEmpty = new TextView(context);
        tvEmpty.setTextColor(Color.parseColor("#999999"));
        // SP so the caption follows the user's font scale.
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvEmpty.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 12dp in pixels, truncated by the cast; e.g. 24 px at density 2.0.
        textParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        addView(tvEmpty, textParams);
    }

    public void setEmptyIcon(int resId) {
        ivEmpty.setImageResource(resId);
    }

    public void setEmptyTxt(String txt) {
        tvEmpty.setText(txt);
    }
}
