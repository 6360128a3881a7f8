/*
 * Binds a list of Docs to RecyclerView rows, with an optional first row of banner images. topIndex
 * decides whether that row exists, and every position in getItemViewType, onBindViewHolder and
 * getItemCount is shifted by it. The adapter is its own click and long-click listener: each bound
 * view carries its index as a tag, and onClick tells document rows, more buttons and banner images
 * apart by view id before calling onItemClickListener or onMoreListener.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnMoreListener;

import com.bumptech.glide.Glide;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.DisplayUtils;
import com.telririx.doclib.utils.FormatUtils;

import java.util.List;

/**
 * Shows documents in doc_item rows, each with the icon of its own type. When showTop is true and
 * there are banners, adapter position 0 is a row of banner images and the documents follow it;
 * the callbacks always get the index in listDocs (or in the banner list). Without an
 * OnMoreListener the rows have no more button.
 */
public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Icons in pairs of types, as HistoryDocAdapter chooses them: 1–2, 3–4, 5–6, 7–8, 9.
     */
    private static final int[] ICONS = {R.mipmap.icon_excel, R.mipmap.icon_docx, R.mipmap.icon_pptx, R.mipmap.icon_pdf, R.mipmap.icon_png};
    /**
     * View type of the banner row; document rows use 0.
     */
    private static final int TYPE_TOP = 1;

    private Context context;
    /**
     * The caller's list itself is kept; after changing it the caller must notify the adapter.
     */
    private List<Docs> listDocs;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnMoreListener onMoreListener;
    private List<String> bannerLists;
    private boolean showTop;

    public DocAdapter(List<Docs> listDocs, Context context, OnRecyclerViewItemClickListener onItemClickListener, OnMoreListener onMoreListener, List<String> bannerLists, boolean showTop) {
        this.listDocs = listDocs;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onMoreListener = onMoreListener;
        this.bannerLists = bannerLists;
        this.showTop = showTop;
    }

    public void setBannerLists(List<String> bannerLists, boolean showTop) {
        this.bannerLists = bannerLists;
        this.showTop = showTop;
        // Showing or hiding the banner row moves every document row by one, so the whole list is
        // rebound.
        notifyDataSetChanged();
    }

    /**
     * 1 while the banner row is shown, else 0.
     */
    private int topIndex() {
        // With showTop true and 2 banners this is 1, and 5 documents give 6 items; with showTop
        // false, a null or an empty banner list it is 0.
        return showTop && bannerLists != null && bannerLists.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < topIndex() ? TYPE_TOP : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            LinearLayout llBanners = new LinearLayout(parent.getContext());
            llBanners.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) DisplayUtils.dp2px(parent.getContext(), 8);
            // No right padding here, as each banner image adds its own right margin.
            llBanners.setPadding(pad, pad, 0, pad);
            return new RecyclerView.ViewHolder(llBanners) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_item, parent, false);
        return new DocViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DocViewholder)) {
            // The banner row: one image per banner, side by side; its tag is the banner index.
            LinearLayout llBanners = (LinearLayout) holder.itemView;
            // A recycled banner row still holds the images of its last bind.
            llBanners.removeAllViews();
            int pad = (int) DisplayUtils.dp2px(context, 8);
            for (int i = 0; i < bannerLists.size(); i++) {
                ImageView ivBanner = new ImageView(context);
                ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width 0 with weight 1 gives every banner an equal share of the row, 90dp high.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) DisplayUtils.dp2px(context, 90), 1);
                params.rightMargin = pad;
                llBanners.addView(ivBanner, params);
                Glide.with(context).load(bannerLists.get(i)).into(ivBanner);
                ivBanner.setTag(i);
                ivBanner.setOnClickListener(this);
            }
            return;
        }
        DocViewholder viewholder = (DocViewholder) holder;
        // With the banner row shown, position 3 is listDocs index 2.
        int index = position - topIndex();
        final Docs docs = listDocs.get(index);
        // The cycle time is never shown in this list.
        viewholder.tvCycleTime.setVisibility(View.GONE);
        // The divider is hidden only under the last document.
        viewholder.viewLine.setVisibility(index == listDocs.size() - 1 ? View.GONE : View.VISIBLE);
        viewholder.ibtnMore.setVisibility(onMoreListener == null ? View.GONE : View.VISIBLE);
        if (docs != null) {
            int type = docs.getType();
            // Types pair up by (type - 1) / 2: type 4 gives index 1, the docx icon, and type 9
            // index 4; any type outside 1 to 9 gets the unknown icon.
            viewholder.ivIcon.setImageResource(type >= 1 && type <= 9 ? ICONS[(type - 1) / 2] : R.mipmap.icon_unknown);
            viewholder.tvDocName.setText(StringUtils.isEmpty(docs.getTitle()) ? "" : docs.getTitle());
            // updateTime is in seconds; the formatter takes milliseconds.
            viewholder.tvDocInfo.setText(FormatUtils.xdateformat.format(docs.getUpdateTime() * 1000L));
        }
        // The list index is stored as an Integer tag and cast back in onClick and onLongClick.
        viewholder.ibtnMore.setTag(index);
        viewholder.rlDocItem.setTag(index);
        viewholder.ibtnMore.setOnClickListener(this);
        viewholder.rlDocItem.setOnClickListener(this);
        viewholder.rlDocItem.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listDocs.size() + topIndex();
    }

    @Override
    public void onClick(View v) {
        // Banner images are made in code without an id, so they fall to the last branch; banner
        // taps are therefore reported only when an OnMoreListener is set.
        if (v.getId() == R.id.rlDocItem) {
            if (onItemClickListener != null) {
                // The tag is the listDocs index, not the adapter position.
                onItemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        } else if (onMoreListener != null) {
            if (v.getId() == R.id.ibtnMore) {
                onMoreListener.onClickMore(v, (Integer) v.getTag());
            } else {
                onMoreListener.onBannerItem((Integer) v.getTag());
            }
        }
    }

    /**
     * Consumes the long press even with no listener, so a click never fires after it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemLongClick(v, (Integer) v.getTag());
        }
        return true;
    }

    /**
     * Holds the doc_item views, looked up once per row.
     */
    public class DocViewholder extends RecyclerView.ViewHolder {
        private View viewLine;
        private ImageView ivIcon;
        private ImageButton ibtnMore;
        private TextView tvCycleTime;
        private TextView tvDocName;
        private TextView tvDocInfo;
        private RelativeLayout rlDocItem;

        public DocViewholder(View itemView) {
            super(itemView);
            viewLine = itemView.findViewById(R.id.viewLine);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            ibtnMore = itemView.findViewById(R.id.ibtnMore);
            tvCycleTime = itemView.findViewById(R.id.tvCycleTime);
            tvDocName = itemView.findViewById(R.id.tvDocName);
            tvDocInfo = itemView.findViewById(R.id.tvDocInfo);
            rlDocItem = itemView.findViewById(R.id.rlDocItem);
        }
    }
}
