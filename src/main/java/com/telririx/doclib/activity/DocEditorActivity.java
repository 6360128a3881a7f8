package com.telririx.doclib.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;

/**
 * Opens the document named by the "docId" extra and shows its title, also as the screen title.
 * No editing engine stands behind it.
 */
public class DocEditorActivity extends BaseActivity {
    protected TextView tvTitle;
    protected Docs doc;

    @Override
    public void setContentView() {
        tvTitle = new TextView(this);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        setContentView(tvTitle);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        doc = DaoManager.getInstance(this).getDoc(getIntent().getLongExtra("docId", 0));
    }

    @Override
    public void setDatas() {
        if (doc != null) {
            setTitle(doc.getTitle());
            tvTitle.setText(doc.getTitle());
        }
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
