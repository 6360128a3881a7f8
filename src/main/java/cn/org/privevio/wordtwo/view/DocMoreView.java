/*
 * Bottom popup of actions on one document (move, share, rename, history and delete), plus cancel
 * and a header showing the document's name. initPopupContent finds the labels in the inflated
 * layout and then registers this view as their click handler. onClick closes the popup and
 * forwards the chosen action to an OnDocMoreListener. setDocName may be called before the content
 * exists and defers itself until the name label is bound.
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

public class DocMoreView extends BottomPopupView implements View.OnClickListener{

    private TextView tvMove;
    private TextView tvShare;
    private TextView tvRename;
    private TextView tvHistory;
    private TextView tvDelete;
    private TextView tvCancel;
    private TextView tvDocName;
    private OnDocMoreListener onDocMoreListener;

    public DocMoreView(Context context) {
        super(context);
    }

    public void setOnDocMoreListener(OnDocMoreListener onDocMoreListener) {
        this.onDocMoreListener = onDocMoreListener;
    }

    private void assignViews() {
        tvMove = findViewById(R.id.tvMove);
        tvShare = findViewById(R.id.tvShare);
        tvRename = findViewById(R.id.tvRename);
        tvHistory = findViewById(R.id.tvHistory);
        tvDelete = findViewById(R.id.tvDelete);
        tvCancel = findViewById(R.id.tvCancel);
        tvDocName = findViewById(R.id.tvDocName);
    }

    /**
     * Posts the deferred setDocName retries on the looper of the thread that built the view.
     */
    private Handler handler = new Handler();
    public void setDocName(final String name){
        if(!StringUtils.isEmpty(name)){
            // Before initPopupContent runs the label is null, so the call is re-posted every 100
            // ms until binding happens; empty names skip all of this.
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
        tvMove.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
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
        return R.layout.docmoreview;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the popup even without a listener; the other labels then do nothing. With
        // a listener, each tap closes the popup first, and cancel triggers no callback.
        if(v.getId() == R.id.tvCancel){
            dismiss();
        }
        if(onDocMoreListener == null){
            return;
        }
        dismiss();
        switch (v.getId()){
            case R.id.tvMove:
                onDocMoreListener.onDocMove();
                break;
            case R.id.tvShare:
                onDocMoreListener.onDocShare();
                break;
            case R.id.tvRename:
                onDocMoreListener.onDocRename();
                break;
            case R.id.tvHistory:
                onDocMoreListener.onDocHistory();
                break;
            case R.id.tvDelete:
                onDocMoreListener.onDocDelete();
                break;
        }
    }
}
