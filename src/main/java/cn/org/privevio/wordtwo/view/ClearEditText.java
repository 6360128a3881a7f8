package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button on the right, shown only while it has focus and text. A tap on the
 * button empties the text. A left compound drawable set by the caller is kept.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    private void init() {
        clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            clearDrawable.setBounds(0, 0, size, size);
        }
        updateClearIcon(hasFocus());
    }

    /**
     * Shows or hides the clear button, keeping the other compound drawables as they are now.
     */
    private void updateClearIcon(boolean focused) {
        // Called from TextView's constructor (initial text) before init() has run.
        if (clearDrawable == null) {
            return;
        }
        boolean show = focused && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = show ? clearDrawable : null;
        if (drawables[2] == right) {
            return;
        }
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon(hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon(focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null && getCompoundDrawables()[2] == clearDrawable) {
            float x = event.getX();
            boolean onClear = x >= getWidth() - getTotalPaddingRight()
                    && x <= getWidth() - getPaddingRight();
            if (onClear) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
