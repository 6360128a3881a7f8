/*
 * Bottom popup with recovery, delete and cancel labels for one document, and a header showing its
 * name. After initPopupContent binds the labels, onClick closes the popup and hands recovery or
 * deletion to an OnDocMoreListener. setDocName works before binding by retrying until the name
 * label exists.
 */
package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnDocMoreListener;

import com.longtu.base.util.StringUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class DocRecyMoreView extends BottomPopupView implements View.OnClickListener{

    private TextView tvRecovery;
    private TextView tvDelete;
    private TextView tvCancel;
    private TextView tvDocName;
    private OnDocMoreListener onDocMoreListener;

    public DocRecyMoreView(Context context) {
        super(context);
    }

    public void setOnDocMoreListener(OnDocMoreListener onDocMoreListener) {
        this.onDocMoreListener = onDocMoreListener;
    }

    private void assignViews() {
        tvRecovery = findViewById(R.id.tvRecovery);
        tvDelete = findViewById(R.id.tvDelete);
        tvCancel = findViewById(R.id.tvCancel);
        tvDocName = findViewById(R.id.tvDocName);
    }

    /**
     * Handler on the constructing thread's looper that runs the delayed name retries.
     */
    private Handler handler = new Handler();
    public void setDocName(final String name){
        // Empty names leave the current label text. A name set before binding, for example right
        // after construction, is reapplied in 100 ms steps until the label exists.
        if(!StringUtils.isEmpty(name)){
            if(tvDocName != null){
                tvDocName.setText(name);
            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDocName(name);
                    }
                },100);
            }
        }
    }

    private void setListener() {
        tvRecovery.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        assignViews();
        setListener();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.docrecymoreview;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the popup regardless; if no listener is set, it is the only label that has
        // any effect. Otherwise every tap dismisses the popup, and only recovery and delete call
        // back.
        if(v.getId() == R.id.tvCancel){
            dismiss();
        }
        if(onDocMoreListener == null){
            return;
        }
        dismiss();
        switch (v.getId()){
            case R.id.tvRecovery:
                onDocMoreListener.onDocRecovery();
                break;
            case R.id.tvDelete:
                onDocMoreListener.onDocDelete();
                break;
        }
    }
}
