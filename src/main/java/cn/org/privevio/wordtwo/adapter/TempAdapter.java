/*
 * Lays out a template list as a grid of two templates per row, followed by one extra footer row
 * that shows loading state. Row p shows list entries 2p and 2p+1, and the footer sits on the first
 * row after the last pair, so getItemViewType, onBindViewHolder and getItemCount must all use the
 * same row arithmetic. Each half of a row is tagged with its list index. The adapter handles
 * clicks and long clicks itself and passes that index on to the supplied listener.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseApplication;
import com.telririx.doclib.bean.TemplateBean;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.DisplayUtils;
import com.telririx.doclib.utils.ImgUtils;

import java.util.List;

public class TempAdapter extends RecyclerView.Adapter<TempAdapter.RecViewholder> implements View.OnClickListener, View.OnLongClickListener {
    private static final int NONE = 0;
    private List<TemplateBean> listTemps;
    private Context context;
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private int categoryId = 0;
    /**
     * Pixels per dp for this context. It is multiplied to get the footer height and the margin
     * subtracted from the cover width.
     */
    private float dp1px = 0;
    public static final int HEADER = 1;
    private static final int FOOTER = 2;
    /**
     * Picks which footer indicator is shown, and is read only when the footer row is bound.
     */
    private boolean loading = false;
    /**
     * When the list holds fewer templates than this, the footer is collapsed whatever the loading
     * flag says.
     */
    private static final int MIN_NUM = 7;

    public TempAdapter(List<TemplateBean> listTemps, int categoryId, Context context, OnRecyclerViewItemClickListener onItemClickListener) {
        this.listTemps = listTemps;
        this.categoryId = categoryId;
        dp1px = DisplayUtils.dp2px(context, 1);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only stores the flag. The footer shows the new value the next time that row is bound, so the
     * caller must get the footer rebound for the change to appear.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * With 5 templates, rows 0 to 2 hold entries 0 to 4 (row 2's right half is empty), so the
     * footer lands at 5/2+1 = 3. With 4 templates it lands at 4/2 = 2, and with none it is row 0.
     */
    @Override
    public int getItemViewType(int position) {
        // the row after the last pair of templates is the loading footer
        if (position == (listTemps.size() % 2 > 0 ? listTemps.size() / 2 + 1 : listTemps.size() / 2)) {
            return FOOTER;
        } else {
            return NONE;
        }
    }

    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_footer, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_item, parent, false);
        }
        // The view type goes into the root view's tag before the holder is built, because the
        // RecViewholder constructor reads it to decide which child views to look up.
        view.setTag(viewType);
        return new RecViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewholder holder, final int position) {
        // This is the same position test as getItemViewType. Footer holders have only the footer
        // views set and item holders only the item views, so the two tests must agree or a null
        // field is dereferenced.
        if (position == (listTemps.size() % 2 > 0 ? listTemps.size() / 2 + 1 : listTemps.size() / 2)) {
            holder.rlFooter.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (dp1px * 50));
            holder.rlFooter.setLayoutParams(params);
            // Below MIN_NUM entries the footer is hidden and squeezed to a 1 px height, so a short
            // list shows no loading row at all.
            if (listTemps.size() < MIN_NUM) {
                holder.rlFooter.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                holder.rlFooter.setLayoutParams(params);
            } else {
                if (loading) {
                    holder.tvLoading.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(View.GONE);
                } else {
                    holder.tvLoading.setVisibility(View.GONE);
                    holder.pbLoading.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Holders are recycled, so both badges start hidden and both halves visible before this
        // row's data decides otherwise.
        holder.ivLeftVip.setVisibility(View.GONE);
        holder.ivRightVip.setVisibility(View.GONE);
        holder.rlBigTitle.setVisibility(View.GONE);
        holder.llRightTemp.setVisibility(View.VISIBLE);
        holder.llLeftTemp.setVisibility(View.VISIBLE);
        // Each cover is half of the screen width less 42 dp, with height in a 540:450 ratio. For
        // example, a 1080 px screen at 3 px per dp gives (1080-126)/2 = 477 px wide and
        // 477*540/450 = 572 px tall.
        int cWidth = BaseApplication.width - (int) (dp1px * 42);
        cWidth = cWidth / 2;
        int cHeight = cWidth * 540 / 450;
        LinearLayout.LayoutParams coverBoxParams = new LinearLayout.LayoutParams(cWidth, cHeight);
        holder.rlLeftCover.setLayoutParams(coverBoxParams);
        holder.rlRightCover.setLayoutParams(coverBoxParams);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(cWidth, cHeight);
        holder.ivLeftCover.setLayoutParams(coverParams);
        holder.ivRightCover.setLayoutParams(coverParams);
        // The Glide options give 3 px rounded corners and skip the memory cache. They decode at
        // 450x540 to match the cover ratio, keep the source data on disk, and show the default
        // list background while loading and on error.
        RoundedCorners roundedCorners= new RoundedCorners(3);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                .skipMemoryCache(true)
                .override(450, 540)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_list_bg)
                .placeholder(R.mipmap.defalut_list_bg);
        // Row p covers entries 2p and 2p+1. An index past the list end makes that half INVISIBLE,
        // which keeps its space, so a lone last entry stays in the left column.
        int leftTempPosition = position * 2;
        int rightTempPosition = leftTempPosition+1;
        if (leftTempPosition < listTemps.size()) {
            if (!StringUtils.isEmpty(listTemps.get(leftTempPosition).getImgUrl())) {
                String imgUrl = ImgUtils.getTypeListsImgUrl(context, listTemps.get(leftTempPosition).getImgUrl());
                Glide.with(context).load(imgUrl).apply(options).into(holder.ivLeftCover);
            } else {
                // Clearing stops any earlier request on this recycled view and removes its old
                // cover.
                Glide.with(context).clear(holder.ivLeftCover);
            }
            if (!StringUtils.isEmpty(listTemps.get(leftTempPosition).getName())) {
                holder.tvLeftTitle.setText(listTemps.get(leftTempPosition).getName());
            } else {
                holder.tvLeftTitle.setText("");
            }
            // Any exception while reading the VIP flag leaves the badge hidden, and only a value
            // of 1 shows it.
            try {
                int isVip = listTemps.get(leftTempPosition).getIsVip();
                if (isVip == 1) {
                    holder.ivLeftVip.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }else {
            holder.llLeftTemp.setVisibility(View.INVISIBLE);
        }
        if (rightTempPosition < listTemps.size()) {
            if (!StringUtils.isEmpty(listTemps.get(rightTempPosition).getImgUrl())) {
                String url = ImgUtils.getTypeListsImgUrl(context, listTemps.get(rightTempPosition).getImgUrl());
                Glide.with(context).load(url).apply(options).into(holder.ivRightCover);
            } else {
                Glide.with(context).clear(holder.ivRightCover);
            }
            if (!StringUtils.isEmpty(listTemps.get(rightTempPosition).getName())) {
                holder.tvRightTitle.setText(listTemps.get(rightTempPosition).getName());
            } else {
                holder.tvRightTitle.setText("");
            }
            try {
                int isVip = listTemps.get(rightTempPosition).getIsVip();
                if (isVip == 1) {
                    holder.ivRightVip.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }else {
            holder.llRightTemp.setVisibility(View.INVISIBLE);
        }
        // These list indices are what onClick and onLongClick read back and hand to the listener.
        holder.llRightTemp.setTag(rightTempPosition);
        holder.llLeftTemp.setTag(leftTempPosition);
        holder.llRightTemp.setOnClickListener(this);
        holder.llLeftTemp.setOnClickListener(this);
        holder.llRightTemp.setOnLongClickListener(this);
        holder.llLeftTemp.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        // One row per pair, rounded up, plus the footer: 5 templates give 4 rows, 4 give 3, and 0
        // give 1.
        return (listTemps.size() % 2 > 0) ? (listTemps.size() / 2 + 2) : (listTemps.size() / 2 +1);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener == null) {
            return;
        }
        if (v.getId() == R.id.llRightTemp || v.getId() == R.id.llLeftTemp) {
            onItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Always returns true, so the long press is consumed even when no listener is set or the view
     * is not a template half.
     */
    @Override
    public boolean onLongClick(View v) {
        if (onItemClickListener == null) {
            return true;
        }
        if (v.getId() == R.id.llRightTemp || v.getId() == R.id.llLeftTemp) {
            onItemClickListener.OnItemLongClick(v, (int) v.getTag());
        }
        return true;
    }

    public class RecViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private RelativeLayout rlFooter;
        private ProgressBar pbLoading;
        private TextView tvLoading;
        private RelativeLayout rlBigTitle;
        private ImageView ivRightCover;
        private ImageView ivLeftCover;
        private TextView tvMore;
        private TextView tvBigTitle;
        private RelativeLayout rlLeftCover;
        private RelativeLayout rlRightCover;
        private ImageView ivLeftVip;
        private ImageView ivRightVip;
        private TextView tvLeftTitle;
        private TextView tvRightTitle;
        private LinearLayout llRightTemp;
        private LinearLayout llLeftTemp;

        /**
         * Fields are looked up only for the layout matching the tag placed in onCreateViewHolder,
         * and the rest stay null.
         */
        public RecViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            int viewType = (int)this.itemView.getTag();
            if (viewType == FOOTER) {
                rlFooter = itemView.findViewById(R.id.rlFooter);
                pbLoading = itemView.findViewById(R.id.pbLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            }else {
                rlBigTitle = itemView.findViewById(R.id.rlBigTitle);
                ivRightCover = itemView.findViewById(R.id.ivRightCover);
                ivLeftCover = itemView.findViewById(R.id.ivLeftCover);
                tvMore = itemView.findViewById(R.id.tvMore);
                tvBigTitle = itemView.findViewById(R.id.tvBigTitle);
                rlLeftCover = itemView.findViewById(R.id.rlLeftCover);
                rlRightCover = itemView.findViewById(R.id.rlRightCover);
                ivLeftVip = itemView.findViewById(R.id.ivLeftVip);
                ivRightVip = itemView.findViewById(R.id.ivRightVip);
                tvLeftTitle = itemView.findViewById(R.id.tvLeftTitle);
                tvRightTitle = itemView.findViewById(R.id.tvRightTitle);
                llRightTemp = itemView.findViewById(R.id.llRightTemp);
                llLeftTemp = itemView.findViewById(R.id.llLeftTemp);
            }
        }
    }
}
