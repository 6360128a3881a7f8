/*
 * Bottom popup with four tappable labels that forward to an OnAgreeListener: two open documents,
 * one accepts and one declines. initPopupContent binds the labels from the layout and then
 * registers this view as their click handler, so the listener should be set before the user can
 * tap. Only accepting closes the popup itself; declining and viewing leave it open for the
 * listener to handle.
 */
package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnAgreeListener;

import com.lxj.xpopup.core.BottomPopupView;

public class AgreementView extends BottomPopupView implements View.OnClickListener{

    private TextView tvAgreement;
    private TextView tvPolicies;
    private TextView tvAgreeYes;
    private TextView tvAgreeNo;

    private OnAgreeListener onAgreeListener;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public AgreementView(Context context) {
        super(context);
    }

    /**
     * Runs after the popup has inflated the layout from getImplLayoutId; the labels must be found
     * before setListener uses them.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        assignViews();
        setListener();
    }

    private void setListener() {
        tvAgreement.setOnClickListener(this);
        tvPolicies.setOnClickListener(this);
        tvAgreeYes.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);
    }

    private void assignViews() {
        tvAgreement = findViewById(R.id.tvAgreement);
        tvPolicies = findViewById(R.id.tvPolicies);
        tvAgreeYes = findViewById(R.id.tvAgreeYes);
        tvAgreeNo = findViewById(R.id.tvAgreeNo);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.agreementview;
    }

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, so the popup cannot be closed from its own
        // buttons.
        if (onAgreeListener == null) {
            return;
        }
        switch (v.getId()){
            case R.id.tvAgreement:
                onAgreeListener.onSeeAgreement();
                break;
            case R.id.tvPolicies:
                onAgreeListener.onSeePolicies();
                break;
            case R.id.tvAgreeYes:
                onAgreeListener.onAgreeYes();
                dismiss();
                break;
            case R.id.tvAgreeNo:
                onAgreeListener.onAgreeNo();
                break;
        }
    }
}
