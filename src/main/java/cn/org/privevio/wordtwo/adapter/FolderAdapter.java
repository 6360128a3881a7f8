/*
 * Shows a list of Folder rows in a RecyclerView, inflating folder_item for each and filling its
 * name, top spacer, divider and more button from the folder's position and ID. The adapter is
 * itself the click and long-click listener of every row. Binding stores the row position as a view
 * tag, and onClick or onLongClick read that tag back and pass it to the item listener or the more
 * listener, chosen by view ID. Either listener may be null, and then its events are dropped.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnMoreListener;

import com.longtu.base.util.StringUtils;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewholder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<Folder> listFolders;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnMoreListener onMoreListener;


    /**
     * The list is kept by reference, not copied, so after changing it the caller must use one of
     * RecyclerView's notify methods before rows match it again.
     */
    public FolderAdapter(List<Folder> listFolders, Context context, OnRecyclerViewItemClickListener onItemClickListener, OnMoreListener onMoreListener) {
        this.listFolders = listFolders;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onMoreListener = onMoreListener;
    }

    @NonNull
    @Override
    public FolderViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewholder viewholder, int position) {
        final Folder folder = listFolders.get(position);
        // viewTop is reset to GONE before the null check because holders are recycled; a holder
        // that last showed the first row would otherwise keep its top spacer at another position.
        viewholder.viewTop.setVisibility(View.GONE);
        if (folder != null) {
            viewholder.viewLine.setVisibility(View.VISIBLE);
            viewholder.ibtnMore.setVisibility(View.VISIBLE);
            // Only the first row shows the top spacer and only the last row hides its divider;
            // with a single folder both apply to the same row.
            if (position == 0) {
                viewholder.viewTop.setVisibility(View.VISIBLE);
            }
            if (position == listFolders.size() - 1) {
                viewholder.viewLine.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(folder.getName())) {
                viewholder.tvFolder.setText(folder.getName());
            } else {
                // Clearing the text matters for recycled holders, which would otherwise still show
                // an earlier folder's name.
                viewholder.tvFolder.setText("");
            }
            if (folder.getID() == 2 || folder.getID() == 1) {
                viewholder.ibtnMore.setVisibility(View.GONE);//ID为1和2的文件夹不显示菜单
            }
        }
        // Without a more listener the button is hidden on every row, whatever the folder ID, so no
        // tap reaches onClick that it cannot forward.
        if (onMoreListener == null) {
            viewholder.ibtnMore.setVisibility(View.GONE);
        }
        // Tags are written on every bind, so a recycled holder carries its current position; the
        // autoboxed Integer is what the click handlers cast back.
        viewholder.ibtnMore.setTag(position);
        viewholder.rlFolder.setTag(position);
        viewholder.ibtnMore.setOnClickListener(this);
        viewholder.rlFolder.setOnClickListener(this);
        viewholder.rlFolder.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listFolders.size();
    }

    @Override
    public void onClick(View v) {
        // Rows and more buttons share this one listener, so the view ID alone decides which
        // listener receives the tapped position.
        if (v.getId() == R.id.rlFolder) {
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
        if (onItemClickListener == null) {
            // Returning true even with no listener marks the long press as consumed, so Android
            // does not also deliver a click for the same press.
            return true;
        }
        if (v.getId() == R.id.rlFolder) {
            onItemClickListener.OnItemLongClick(v, (Integer) v.getTag());
        }
        return true;
    }

    public class FolderViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private View viewLine;
        private View viewTop;
        private TextView tvFolder;
        private RelativeLayout rlFolder;
        private ImageButton ibtnMore;

        public FolderViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewLine = itemView.findViewById(R.id.viewLine);
            viewTop = itemView.findViewById(R.id.viewTop);
            tvFolder = itemView.findViewById(R.id.tvFolder);
            rlFolder = itemView.findViewById(R.id.rlFolder);
            ibtnMore = itemView.findViewById(R.id.ibtnMore);
        }
    }
}
