package cn.org.privevio.wordtwo.activity;

import android.view.View;

import com.telririx.doclib.activity.BaseActivity;

public class SearchTempListsActivity extends BaseActivity {

    @Override
    public void setContentView() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void setDatas() {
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
