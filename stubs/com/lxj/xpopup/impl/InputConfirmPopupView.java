// Stand-in for the XPopup popup library (com.lxj.xpopup), written for this app; only what the app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * A confirm popup with one line of input. Confirm hands the input's text to the listener; the
 * popup then closes only when the builder's autoDismiss is true.
 */
public class InputConfirmPopupView extends ConfirmPopupView {

    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnInputConfirmListener listener;
    private final int maxLength;

    protected EditText etInput;

    /**
     * maxLength caps the input (0 or less: no cap); a longer inputContent is cut to it.
     */
    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint,
                                 OnInputConfirmListener listener, int maxLength) {
        super(context, title, content);
        this.inputContent = inputContent;
        this.hint = hint;
        this.listener = listener;
        this.maxLength = maxLength;
    }

    @Override
    protected void addBody(LinearLayout root) {
        etInput = new EditText(getContext());
        etInput.setSingleLine(true);
        etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etInput.setHint(hint);
        if (inputContent != null) {
            etInput.setText(inputContent);
            etInput.setSelection(etInput.getText().length());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        root.addView(etInput, params);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onConfirm(etInput.getText().toString());
        }
        super.onConfirm();
    }
}
