/*
 * Builds a home screen list whose first row is a header and whose remaining rows are one section
 * per HomeItemData. The header has a search field that opens SearchTempActivity, a banner sized
 * from the screen width and fed by HomeStrategyAdapter, and a row of menu cells built in code by
 * setMenus. Each later row shows a section title, a more link and a horizontal RecyclerView backed
 * by TemplateDataAdapter. The view type from getItemViewType is stored as a tag on the inflated
 * view before the holder is built, and the holder reads that tag to decide which child views to
 * find. Banner, menu and more taps go to OnHomeListener.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.activity.SearchTempActivity;
import cn.org.privevio.wordtwo.data.HomeItemData;
import cn.org.privevio.wordtwo.listener.OnHomeListener;

import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseApplication;
import com.telririx.doclib.bean.BannerItemBean;
import com.telririx.doclib.bean.MenuBean;
import com.telririx.doclib.utils.DisplayUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewholder> {
    /**
     * NONE, 0, serves both as the header's position and as the default view type that section rows
     * receive, which HomeViewholder compares against.
     */
    private static final int NONE = 0;
    public static final int HEADER = 1;

    private Context context;
    private List<MenuBean> listMenus;
    private List<BannerItemBean> listBanners;
    private List<HomeItemData> listHomeDatas;
    private LinearLayoutManager linearLayoutManager;
    private OnHomeListener onHomeListener;

    /**
     * The lists are kept by reference. listHomeDatas must not be null, because getItemCount reads
     * its size without a check, while null banners or menus just skip their header parts.
     */
    public HomeAdapter(Context context, List<MenuBean> listMenus, List<BannerItemBean> listBanners, List<HomeItemData> listHomeDatas, OnHomeListener onHomeListener) {
        this.context = context;
        this.listMenus = listMenus;
        this.listBanners = listBanners;
        this.listHomeDatas = listHomeDatas;
        this.onHomeListener = onHomeListener;
    }

    @Override
    public HomeViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false);
        }
        // The tag must be set before the holder is constructed, since HomeViewholder reads it to
        // choose which views to look up.
        view.setTag(viewType);
        return new HomeViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewholder viewholder, final int position) {
        // Position 0 is the header row, compared here against NONE, which is 0.
        if(position == NONE){
            if (listBanners != null) {
                // The banner height keeps a 444:1080 ratio to the banner width, plus 2px. If dp2px
                // returns 195 for 65dp on a 1080px screen, wbanner is 885, and the height is 885 ×
                // 444 / 1080 = 363 by integer division, plus 2, giving 365.
                int wbanner = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 65));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wbanner * 444 / 1080 + 2);
                viewholder.bannerAdvers.setLayoutParams(layoutParams);
                // A new HomeStrategyAdapter and banner listener are installed every time the
                // header is bound.
                HomeStrategyAdapter strategyAdapter = new HomeStrategyAdapter(listBanners, context);
                viewholder.bannerAdvers.setAdapter(strategyAdapter).setBannerGalleryEffect(1, 35, 15, 0.99f)
                        .isAutoLoop(false).setLoopTime(5000).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        if (onHomeListener != null) {
                            // The position reported is the banner page index from the banner
                            // library, not the list position.
                            onHomeListener.onBannerItem(position);
                        }
                    }
                });

            }

            if (listMenus != null) {
                // setMenus empties and rebuilds the menu row, so binding the header again does not
                // duplicate cells.
                setMenus(viewholder.llMenus, listMenus);
            }

            viewholder.tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchTempActivity.class);
                    intent.putExtra("categoryId", 1);
                    intent.putExtra("searchType", 6);
                    context.startActivity(intent);
                }
            });
        }else{
            // Section rows are shifted by one because the header takes position 0. The more
            // listener captures pos, so tapping more on list position 3 reports section 2.
            int pos = position - 1;
            HomeItemData homeItemData = listHomeDatas.get(pos);
            if (viewholder.tvTitle != null) {
                // Bold is faked through the text paint rather than by changing the typeface.
                viewholder.tvTitle.getPaint().setFakeBoldText(true);
            }
            if (homeItemData != null) {
                if (!StringUtils.isEmpty(homeItemData.getName())) {
                    viewholder.tvTitle.setText(homeItemData.getName());
                }
                viewholder.tvMore.setText("查看更多");
                if (homeItemData.getTemplates() != null) {
                    // A fresh horizontal manager and TemplateDataAdapter are made on each bind.
                    // The shared field only keeps the manager from the most recent section bound.
                    linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    viewholder.recyclerItems.setLayoutManager(linearLayoutManager);
                    TemplateDataAdapter templateAdapter = new TemplateDataAdapter(context, homeItemData.getTemplates(), homeItemData.getCategoryId(), onHomeListener);
                    viewholder.recyclerItems.setAdapter(templateAdapter);
                }
            }

            viewholder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onHomeListener!=null){
                        onHomeListener.onRightMore(pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row is added for the header, so an empty section list still yields a list with only
        // the header.
        return listHomeDatas.size() + 1;
    }

    /**
     * Builds one tappable cell per menu, each width / size pixels wide. Example: a 1080px screen
     * at density 3 with 5 menus gives (1080 − 60) / 5 = 204px per cell. An empty list skips the
     * loop, so the division never sees zero. The container is emptied first, since the header
     * row may be bound again.
     */
    private void setMenus(LinearLayout llContainer, List<MenuBean> listMenus) {
        if (llContainer == null || listMenus == null) {
            return;
        }
        llContainer.removeAllViews();
        int size = listMenus.size();
        int width = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 20));
        for (int i = 0; i < size; i++) {
            // finalI fixes the loop index for the click listener, so each cell reports its own
            // menu index.
            final int finalI = i;
            RelativeLayout relativeLay = new RelativeLayout(context);
            relativeLay.setBackgroundResource(R.drawable.btn_touch_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / size, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLay.setLayoutParams(layoutParams);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Each cell gets 12dp above and below its centred column of icon and label.
            childParams.setMargins(0, (int) DisplayUtils.dp2px(context, 12), 0, (int) DisplayUtils.dp2px(context, 12));
            linearLayout.setLayoutParams(childParams);

            relativeLay.addView(linearLayout);

            ImageView imageView = new ImageView(context);
            // Menu icons are square, 45dp on each side, with the label 6dp below.
            int wh = (int) DisplayUtils.dp2px(context, 45);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
            imageView.setLayoutParams(imgParams);
            imageView.setImageResource(listMenus.get(i).getIcoRes());
            linearLayout.addView(imageView);

            TextView textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color282828));
            textView.setLetterSpacing(0.02f);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) DisplayUtils.dp2px(context, 6), 0, 0);
            textView.setLayoutParams(params);
            if (!TextUtils.isEmpty(listMenus.get(i).getName())) {
                textView.setText(listMenus.get(i).getName());
            }
            linearLayout.addView(textView);

            llContainer.addView(relativeLay);

            relativeLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHomeListener != null) {
                        onHomeListener.onCategoryItem(finalI);
                    }

                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets HEADER; every other position gets the default type 0, which equals
        // NONE.
        if (position == NONE) {
            return HEADER;
        }
        return super.getItemViewType(position);
    }

    public class HomeViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvSearch;
        private Banner bannerAdvers;
        private LinearLayout llMenus;

        private TextView tvMore;
        private TextView tvTitle;
        private RecyclerView recyclerItems;

        public HomeViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The Integer tag from onCreateViewHolder is unboxed here. Header holders find only
            // the header views and section holders only the section views, so the other group of
            // fields stays null.
            if ((int) itemView.getTag() == HEADER) {
                tvSearch = itemView.findViewById(R.id.tvSearch);
                bannerAdvers = itemView.findViewById(R.id.bannerAdvers);
                llMenus = itemView.findViewById(R.id.llMenus);
            } else if ((int) itemView.getTag() == NONE) {
                tvMore = itemView.findViewById(R.id.tvMore);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                recyclerItems = itemView.findViewById(R.id.recyclerItems);
            }

        }
    }

}
