package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.listener.OnMoreListener;

import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public DocAdapter(List<Docs> listDocs, Context context, OnRecyclerViewItemClickListener onItemClickListener, OnMoreListener onMoreListener, List<String> bannerLists, boolean showTop) {
    }

    public void setBannerLists(List<String> bannerLists, boolean showTop) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
