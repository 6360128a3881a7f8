/*
 * Lists history documents in a RecyclerView using doc_item rows, each showing an icon, a title and
 * a creation time. The icon comes from the adapter-wide type passed to the constructor, not from
 * each document, so every row shows the same icon. As with folders, the adapter is the click and
 * long-click listener of every row. Binding tags each row and more button with its position, and
 * the handlers read that tag back and pass it to the item or more listener that matches the view
 * ID; a null listener drops the event.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnMoreListener;

import com.longtu.base.util.StringUtils;
import com.telririx.doclib.dao.HistoryDocs;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.FormatUtils;

import java.util.List;

public class HistoryDocAdapter extends RecyclerView.Adapter<HistoryDocAdapter.DocViewholder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private List<HistoryDocs> listDocs;
    private int type;
    private OnMoreListener onMoreListener;

    /**
     * type is fixed for the adapter's life; showing a different icon means building a new adapter.
     */
    public HistoryDocAdapter(List<HistoryDocs> listDocs, int type, Context context, OnRecyclerViewItemClickListener onItemClickListener, OnMoreListener onMoreListener) {
        this.listDocs = listDocs;
        this.type = type;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onMoreListener = onMoreListener;
    }

    @NonNull
    @Override
    public DocViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_item, parent, false);
        return new DocViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocViewholder viewholder, int position) {
        final HistoryDocs docs = listDocs.get(position);
        // tvCycleTime is hidden on every bind and nothing in this adapter shows it again.
        viewholder.tvCycleTime.setVisibility(View.GONE);
        // The divider is made visible first and hidden only for the last row, so a recycled holder
        // never carries a hidden divider to a middle position; this runs even when the document is
        // null.
        viewholder.viewLine.setVisibility(View.VISIBLE);
        if (position == listDocs.size() - 1) {
            viewholder.viewLine.setVisibility(View.GONE);
        }
        if (docs != null) {
            // Types map in pairs to one icon: 1–2 excel, 3–4 docx, 5–6 pptx, 7–8 pdf, and 9 alone
            // to png. Any other value, including 0 or a negative, falls through to the unknown
            // icon.
            if (type == 1 || type == 2) {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_excel);
            } else if (type == 3 || type == 4) {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_docx);
            } else if (type == 5 || type == 6) {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_pptx);
            } else if (type == 7 || type == 8) {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_pdf);
            } else if (type == 9) {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_png);
            } else {
                viewholder.ivIcon.setImageResource(R.mipmap.icon_unknown);
            }

            // An empty or missing title is written as an empty string, so a recycled row does not
            // keep a previous document's name.
            if (!StringUtils.isEmpty(docs.getTitle())) {
                viewholder.tvDocName.setText(docs.getTitle());
            } else {
                viewholder.tvDocName.setText("");
            }
            // Any exception from the formatter is swallowed, and tvDocInfo keeps whatever text it
            // already had.
            try {
                // createTime is treated as seconds and scaled to milliseconds. The L suffix makes
                // the product long for an int or long value, so 90 becomes 90000 and large values
                // do not wrap.
                String updateTime = FormatUtils.xdateformat.format(docs.getCreateTime() * 1000L);
                viewholder.tvDocInfo.setText(updateTime);
            } catch (Exception e) {

            }
        }

        // Positions are written as tags on every bind, so after recycling the handlers read the
        // current position.
        viewholder.ibtnMore.setTag(position);
        viewholder.rlDocItem.setTag(position);
        viewholder.ibtnMore.setOnClickListener(this);
        viewholder.rlDocItem.setOnClickListener(this);
        viewholder.rlDocItem.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listDocs.size();
    }

    @Override
    public void onClick(View v) {
        // Rows and more buttons share this listener, so the view ID picks the target listener.
        if (v.getId() == R.id.rlDocItem) {
            if (onItemClickListener == null) {
                return;
            }
            onItemClickListener.OnItemClick(v, (Integer) v.getTag());
        } else if (v.getId() == R.id.ibtnMore) {
            if (onMoreListener == null) {
                return;
            }
            onMoreListener.onClickMore(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true even with no listener consumes the long press, so no click follows it.
        if (onItemClickListener == null) {
            return true;
        }
        if (v.getId() == R.id.rlDocItem) {
            onItemClickListener.OnItemLongClick(v, (Integer) v.getTag());
        }
        return true;
    }

    public class DocViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private View viewLine;
        private ImageView ivIcon;
        private ImageButton ibtnMore;
        private TextView tvCycleTime;
        private TextView tvDocName;
        private TextView tvDocInfo;
        private RelativeLayout rlDocItem;

        public DocViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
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
