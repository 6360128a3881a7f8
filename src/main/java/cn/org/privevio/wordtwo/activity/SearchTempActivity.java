/*
 * Reads categoryId and searchType from its intent and focuses the search bar. Each submitted
 * keyword opens SearchTempListsActivity with the keyword, the category and searchType sent as
 * docType. The bar's back button closes the screen, and typing without submitting does nothing.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.view.View;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnSearchListener;
import cn.org.privevio.wordtwo.view.SearchView;

import com.telririx.doclib.activity.BaseActivity;

/**
 * Template search: the search bar; a keyword opens the template lists of categoryId, with
 * searchType as their docType.
 */
public class SearchTempActivity extends BaseActivity implements OnSearchListener {
    private SearchView searchView;
    /**
     * Both are read from the intent once, in initDatas.
     */
    private int categoryId, searchType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_temp);
    }

    @Override
    public void initViews() {
        searchView = findViewById(R.id.searchView);
        // SearchView has its own back button.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    @Override
    public void initDatas() {
        categoryId = getIntent().getIntExtra("categoryId", 0);
        // categoryId defaults to 0 and searchType to 6 when the extras are absent.
        searchType = getIntent().getIntExtra("searchType", 6);
    }

    @Override
    public void setDatas() {
        // Focus goes to the search bar as soon as the screen opens.
        searchView.setRequestFocus();
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        searchView.setOnSearchListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSearch(String search) {
        // Each search opens a new list screen while this one stays open, so several searches can
        // stack.
        intent = new Intent(this, SearchTempListsActivity.class);
        intent.putExtra("keyWord", search);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("docType", searchType);
        Jump(intent);
    }

    @Override
    public void onInput(String search) {
    }
}
