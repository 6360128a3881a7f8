/*
 * Shows the template home screen: setDatas first posts any cached list from SharedUtils to the
 * handler, then requests a fresh list from the server. Each server result reaches onSuccess and is
 * posted to the same handler, which checks it, caches it as JSON, groups it into PPT, Word and
 * Excel sections and installs a new HomeAdapter. Pull-to-refresh requests the list again after a
 * short delay. The adapter calls back through OnHomeListener, and those callbacks open search,
 * details, login or VIP screens.
 */
package cn.org.privevio.wordtwo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.activity.LoginActivity;
import cn.org.privevio.wordtwo.activity.SearchTempListsActivity;
import cn.org.privevio.wordtwo.activity.TempDetailsActivity;
import cn.org.privevio.wordtwo.activity.VipRechargeActivity;
import cn.org.privevio.wordtwo.adapter.HomeAdapter;
import cn.org.privevio.wordtwo.config.ProjectConfig;
import cn.org.privevio.wordtwo.data.HomeItemData;
import cn.org.privevio.wordtwo.listener.OnHomeListener;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.bean.BannerItemBean;
import com.telririx.doclib.bean.TemplateBean;
import com.telririx.doclib.bean.TemplateHomeListsBean;
import com.telririx.doclib.fragment.BaseFragment;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnHomeListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerTemps;
    /**
     * Message code that both the cache path in setDatas and the network path in onSuccess use, so
     * that handleMessage treats both the same way.
     */
    private static final int HOMELISTS = 20001;
    private Message msg;
    /**
     * Last accepted list. onBannerItem reads banners from it, so banner clicks use this data even
     * after a later response is rejected.
     */
    private TemplateHomeListsBean templateHomeListsBean;
    private HomeAdapter homeAdapter;
    /**
     * Sections in PPT, Word, Excel order. onRightMore indexes into this list by adapter position,
     * so the order must match what HomeAdapter shows.
     */
    private List<HomeItemData> listHomeDatas;

    @Override
    public void onClick(View view) {
    }

    /**
     * Bound to the looper of the creating thread, so list building and adapter swaps run on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HOMELISTS) {
                TemplateHomeListsBean bean = (TemplateHomeListsBean) msg.obj;
                // Only a bean with stateCode 0 and non-null data replaces the field and the cache
                // and rebuilds the list. Anything else keeps the current list and the banners that
                // onBannerItem reads, but the indicators below still stop.
                if (bean != null && bean.getStateCode() == 0 && bean.getData() != null) {
                    templateHomeListsBean = bean;
                    // The accepted bean is written back as JSON, so the next setDatas can show it
                    // before the network answers.
                    SharedUtils.setHomeListsData(getActivity(),new Gson().toJson(templateHomeListsBean));
                    setHomeItemData();
                    // A fresh adapter is built on every accepted result instead of updating the
                    // old one. The menus come from ProjectConfig, while banners and sections come
                    // from the new bean.
                    homeAdapter = new HomeAdapter(getActivity(), ProjectConfig.homeMenus, templateHomeListsBean.getData().getBanners(), listHomeDatas, HomeFragment.this);
                    recyclerTemps.setAdapter(homeAdapter);
                }
                // These run for every HOMELISTS message, even a rejected one, so a failed refresh
                // still stops the spinner.
                disMissLoading();
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    /**
     * Builds one section per non-null template list. For example, data with pptx and xlsx but no
     * docx gives two sections with categoryIds 1 and 3. The ids 1, 2 and 3 later choose docType in
     * onRightMore and onTemplateItem.
     */
    private void setHomeItemData() {
        listHomeDatas = new ArrayList<>();
        if (templateHomeListsBean.getData().getPptx() != null) {
            HomeItemData homeItemData = new HomeItemData();
            homeItemData.setName("PPT模板");
            homeItemData.setCategoryId(1);
            homeItemData.setTemplates(templateHomeListsBean.getData().getPptx());
            listHomeDatas.add(homeItemData);
        }
        if (templateHomeListsBean.getData().getDocx() != null) {
            HomeItemData homeItemData = new HomeItemData();
            homeItemData.setName("Word模板");
            homeItemData.setCategoryId(2);
            homeItemData.setTemplates(templateHomeListsBean.getData().getDocx());
            listHomeDatas.add(homeItemData);
        }
        if (templateHomeListsBean.getData().getXlsx() != null) {
            HomeItemData homeItemData = new HomeItemData();
            homeItemData.setName("Excel模板");
            homeItemData.setCategoryId(3);
            homeItemData.setTemplates(templateHomeListsBean.getData().getXlsx());
            listHomeDatas.add(homeItemData);
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerTemps = view.findViewById(R.id.recyclerTemps);
    }

    @Override
    public void initDatas() {
        // Moves the refresh spinner's resting position 150 px down from the top.
        swipeRefresh.setProgressViewOffset(false, 0, 150);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTemps.setLayoutManager(linearLayoutManager);
        recyclerTemps.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setDatas() {
        // A missing or empty cache skips the early post and leaves only the network request.
        String jsonStr = SharedUtils.getHomeListsData(getActivity());
        if (!StringUtils.isEmpty(jsonStr)) {
            TemplateHomeListsBean templateHomeListsBean = new Gson().fromJson(jsonStr, TemplateHomeListsBean.class);

            msg = new Message();
            msg.what = HOMELISTS;
            msg.obj = templateHomeListsBean;
            handler.sendMessage(msg);
        }
        // The argument is passed to sendParams as the request code, which sets the type of this
        // request.
        getHomeLists(2);
    }

    /**
     * 模板首页列表
     *
     * @param type
     */
    private void getHomeLists(int type) {
        // The call is handed to sendParams, whose response comes back through onSuccess.
        Call<TemplateHomeListsBean> call = apiAskService.templateHomeLists();
        sendParams(call, type);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // If the body is another type, what stays 0 and handleMessage ignores the message.
        if (response.body() instanceof TemplateHomeListsBean) {
            msg.what = HOMELISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void Refresh() {
        getHomeLists(2);
    }

    @Override
    public void onRefresh() {
        // The request waits 600 ms and is posted through the handler. The spinner stays on until
        // handleMessage receives the response.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHomeLists(0);
            }
        }, 600);

    }

    @Override
    public void onBannerItem(int position) {
        // Checks that the position is in range of the current banner list, so stale or
        // out-of-range positions do nothing.
        if (templateHomeListsBean != null && templateHomeListsBean.getData() != null && templateHomeListsBean.getData().getBanners() != null && templateHomeListsBean.getData().getBanners().size() > position && position >= 0) {
            BannerItemBean bannerItemBean = templateHomeListsBean.getData().getBanners().get(position);
            if (bannerItemBean!=null){
                // Type 1 is a search banner. Its url must split on "=" into exactly two parts, and
                // the second part becomes the keyword, so "k=resume" searches "resume" while
                // "a=b=c" or a url with no "=" opens nothing.
                if (bannerItemBean.getType().intValue() == 1){
                    if (!StringUtils.isEmpty(bannerItemBean.getUrl())){
                        // Any exception while parsing or launching is ignored and no screen opens.
                        try {
                            String[] strs = bannerItemBean.getUrl().split("=");
                            if (strs!=null&&strs.length==2){
                                intent = new Intent(getActivity(), SearchTempListsActivity.class);
                                intent.putExtra("keyWord",strs[1]);
                                intent.putExtra("categoryId", 1);
                                intent.putExtra("docType", 6);
                                Jump(intent);
                            }
                        }catch (Exception e){}
                    }
                }else if (bannerItemBean.getType().intValue() == 6){
                    // Type 6 needs a logged-in user. setLoginUser refreshes UserContants.userBean
                    // before the check, and other banner types do nothing.
                    setLoginUser();
                    if (UserContants.userBean == null){
                        login(LoginActivity.class);
                    }else {
                        Jump(VipRechargeActivity.class);
                    }
                }
            }

        }
    }

    @Override
    public void onCategoryItem(int position) {
        // Positions refer to the static ProjectConfig.homeMenus, the same list passed to
        // HomeAdapter.
        if (ProjectConfig.homeMenus != null && ProjectConfig.homeMenus.size() > position && position >= 0) {
            intent = new Intent(getActivity(), SearchTempListsActivity.class);
            intent.putExtra("name", ProjectConfig.homeMenus.get(position).getName());
            // A categoryId of 0 or less leaves the extra out, so the search screen filters by
            // categoryItemId only.
            if (ProjectConfig.homeMenus.get(position).getCategoryId() > 0) {
                intent.putExtra("categoryId", ProjectConfig.homeMenus.get(position).getCategoryId());
            }
            intent.putExtra("categoryItemId", ProjectConfig.homeMenus.get(position).getCategoryItemId());
            intent.putExtra("docType", 6);
            Jump(intent);
        }
    }

    @Override
    public void onRightMore(int position) {
        if (listHomeDatas != null && listHomeDatas.size() > position && position >= 0) {
            intent = new Intent(getActivity(), SearchTempListsActivity.class);
            intent.putExtra("name", listHomeDatas.get(position).getName());
            // Sections built by setHomeItemData always have ids 1 to 3. An id of 0 or less opens
            // nothing. The mapping gives 1→6, 2→4 and anything else →2, so Excel (3) gets docType
            // 2.
            if (listHomeDatas.get(position).getCategoryId() > 0) {
                intent.putExtra("categoryId", listHomeDatas.get(position).getCategoryId());
                intent.putExtra("docType", listHomeDatas.get(position).getCategoryId() == 1 ? 6 : listHomeDatas.get(position).getCategoryId() == 2 ? 4 : 2);
                Jump(intent);
            }
        }
    }

    @Override
    public void onTemplateItem(TemplateBean templateBean, int categoryId) {
        if (templateBean != null) {
            intent = new Intent(getActivity(), TempDetailsActivity.class);
            intent.putExtra("id", templateBean.getId());
            // Uses the same mapping as onRightMore, keyed on categoryId.
            intent.putExtra("docType", categoryId == 1 ? 6 : categoryId == 2 ? 4 : 2);
            Jump(intent);
        }
    }

    @Override
    public void ResumeDatas() {

    }
}
