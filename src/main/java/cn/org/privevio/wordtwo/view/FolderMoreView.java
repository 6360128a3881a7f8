/*
 * Bottom popup for one folder with rename, delete and cancel labels and a header showing the
 * folder name. initPopupContent binds the labels and makes this view their click handler. onClick
 * closes the popup and forwards rename or delete to an OnFolderMoreListener. setFolderName can run
 * before binding because it re-posts itself until the name label exists.
 */
package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnFolderMoreListener;

import com.longtu.base.util.StringUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class FolderMoreView extends BottomPopupView implements View.OnClickListener{

    private TextView tvRename;
    private TextView tvDelete;
    private TextView tvCancel;
    private TextView tvFolderName;

    private OnFolderMoreListener onFolderMoreListener;

    public FolderMoreView(Context context) {
        super(context);
    }

    public void setOnFolderMoreListener(OnFolderMoreListener onFolderMoreListener) {
        this.onFolderMoreListener = onFolderMoreListener;
    }

    private void assignViews() {
        tvRename = findViewById(R.id.tvRename);
        tvDelete = findViewById(R.id.tvDelete);
        tvCancel = findViewById(R.id.tvCancel);
        tvFolderName = findViewById(R.id.tvFolderName);
    }

    /**
     * Runs the delayed setFolderName retries on the looper of the thread that created the view.
     */
    private Handler handler = new Handler();
    public void setFolderName(final String name){
        // Ignores empty names; otherwise it sets the text now or, while the label is unbound,
        // tries again every 100 ms.
        if(!StringUtils.isEmpty(name)){
            if(tvFolderName != null){
                tvFolderName.setText(name);
            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFolderName(name);
                    }
                },100);
            }
        }
    }

    private void setListener() {
        tvRename.setOnClickListener(this);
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
        return R.layout.foldermoreview;
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses the popup. With no listener the other labels are inert; with
        // one, every tap dismisses the popup before rename or delete is reported.
        if(v.getId() == R.id.tvCancel){
            dismiss();
        }
        if(onFolderMoreListener == null){
            return;
        }
        dismiss();
        switch (v.getId()){
            case R.id.tvRename:
                onFolderMoreListener.onFolderRename();
                break;
            case R.id.tvDelete:
                onFolderMoreListener.onFolderDelete();
                break;
        }
    }
}
