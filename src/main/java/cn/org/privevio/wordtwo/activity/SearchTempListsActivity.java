/*
 * Pages through the backend's template list for one category, category item and keyword, appending
 * each page to listTemps, which the TempAdapter shows. setDatas asks for page 1. onSuccess appends
 * a page, advances page after a full one and marks the end after a short one. The scroll listener
 * asks for the next page when the list cannot scroll further down. The asking flag and the
 * adapter's loading flag keep requests to one at a time and stop them at the end.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.adapter.TempAdapter;

import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.TemplateBean;
import com.telririx.doclib.bean.TemplateListsBean;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.UserContants;
import com.telririx.doclib.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Template lists of a category, category item and keyword (extras name or keyWord, categoryId,
 * categoryItemId, docType), a page at a time, two a row; the next page is asked for when the list
 * is scrolled to its end. A tap opens the template's details.
 */
public class SearchTempListsActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    /**
     * Items asked for per page; a page with fewer items marks the end.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerTemps;
    private EmptyView emptyView;
    private TempAdapter tempAdapter;
    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged shows each new
     * page.
     */
    private List<TemplateBean> listTemps = new ArrayList<>();
    private String keyWord;
    private int categoryId, categoryItemId, docType;
    /**
     * The page asked for next, from 1.
     */
    private int page = 1;
    /**
     * True from sending a request until a template list response arrives, so scrolling cannot
     * start a second request for the same page.
     */
    private boolean asking = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_temp_lists);
    }

    @Override
    public void initViews() {
        recyclerTemps = findViewById(R.id.recyclerTemps);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        keyWord = getIntent().getStringExtra("keyWord");
        String name = getIntent().getStringExtra("name");
        // A name from the caller wins; a keyword search is titled with its keyword.
        setTitle(StringUtils.isEmpty(name) ? keyWord : name);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        categoryItemId = getIntent().getIntExtra("categoryItemId", 0);
        // Used only when opening TempDetailsActivity; 6 when absent.
        docType = getIntent().getIntExtra("docType", 6);
        emptyView.setEmptyIcon(R.mipmap.icon_empty_doc);
        emptyView.setEmptyTxt("没有找到模板");
        recyclerTemps.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setDatas() {
        // The adapter is set before the first request, so the first page lands in a list already
        // on screen.
        tempAdapter = new TempAdapter(listTemps, categoryId, this, this);
        recyclerTemps.setAdapter(tempAdapter);
        getTempLists();
    }

    private void getTempLists() {
        // Set before sending, so a scroll event during the request is ignored.
        asking = true;
        // keyWord is null when the intent has no keyWord extra; the response is tagged with
        // request code 0.
        sendParams(apiAskService.templateLists(categoryId, categoryItemId, keyWord, UserContants.orderWay, page, PAGE_SIZE), 0);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        // Only template list bodies clear asking and touch the list.
        if (response.body() instanceof TemplateListsBean) {
            asking = false;
            TemplateListsBean templateListsBean = (TemplateListsBean) response.body();
            if (templateListsBean.getStateCode() == 0 && templateListsBean.getData() != null) {
                listTemps.addAll(templateListsBean.getData());
                // A short page is the last one: the footer then says so and no more is asked.
                if (templateListsBean.getData().size() < PAGE_SIZE) {
                    tempAdapter.setLoading(true);
                } else {
                    // page advances only after a full page. With 25 templates, page 1 gives 10 and
                    // page becomes 2, and page 2 gives 10 and page becomes 3. Page 3 gives 5,
                    // fewer than 10, so loading is set and no fourth request follows. With exactly
                    // 20 templates, page 3 comes back empty and ends the same way.
                    page++;
                }
                tempAdapter.notifyDataSetChanged();
            }
            // Checked even after a nonzero state code, so a failed or empty first page shows the
            // empty view.
            emptyView.setVisibility(listTemps.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        recyclerTemps.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. Requests are skipped while one is
                // pending, or after the last page has set the adapter's loading flag.
                if (!asking && !tempAdapter.isLoading() && !recyclerView.canScrollVertically(1)) {
                    getTempLists();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void OnItemClick(View v, int pos) {
        // Positions outside listTemps are ignored.
        if (pos >= 0 && pos < listTemps.size()) {
            intent = new Intent(this, TempDetailsActivity.class);
            // The template's id and the docType from the intent go to the details screen.
            intent.putExtra("id", listTemps.get(pos).getId());
            intent.putExtra("docType", docType);
            Jump(intent);
        }
    }

    @Override
    public void OnItemLongClick(View v, int pos) {
    }
}
