// Stand-in for the XPopup popup library (com.lxj.xpopup), written for this app; only what the app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A popup whose content is this view, shown in a platform Dialog. The first show builds the
 * content (getImplLayoutId() inflated into this view by default) and calls initPopupContent()
 * once; later shows reuse it.
 */
public class BasePopupView extends FrameLayout {

    /** Set by XPopup.Builder; defaults apply when the popup is shown without one. */
    public PopupInfo popupInfo = new PopupInfo();

    private Dialog dialog;
    private boolean contentCreated = false;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * Layout inflated into this view on first show; 0 means the popup builds its views in code.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Called once, on first show, after the content exists, so findViewById works here.
     */
    protected void initPopupContent() {
    }

    /**
     * Builds the content on first show. The default inflates getImplLayoutId() into this view.
     */
    protected void createPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
    }

    /** Window gravity of the dialog. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Window width of the dialog: 85% of the screen unless a subclass says otherwise. */
    protected int getPopupWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    /**
     * Shows the popup; does nothing while it is already showing or when its activity is finishing.
     */
    public BasePopupView show() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (isShow()) {
            return this;
        }
        if (!contentCreated) {
            contentCreated = true;
            createPopupContent();
            initPopupContent();
        }
        if (dialog == null) {
            dialog = createDialog(context);
        }
        PopupInfo info = popupInfo != null ? popupInfo : new PopupInfo();
        dialog.setCancelable(info.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(info.dismissOnBackPressed);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(info.autoOpenSoftInput
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.show();
        if (window != null) {
            window.setLayout(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getPopupGravity());
        }
        if (info.autoOpenSoftInput) {
            EditText editText = findFirstEditText(this);
            if (editText != null) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        }
        return this;
    }

    /**
     * Closes the popup if it is showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * True while the popup's dialog is showing.
     */
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog(Context context) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        d.setContentView(this);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                onPopupDismiss(di);
            }
        });
        return d;
    }

    private void onPopupDismiss(DialogInterface di) {
        if (popupInfo != null && popupInfo.isDestroyOnDismiss && di == dialog) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            dialog = null;
        }
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
