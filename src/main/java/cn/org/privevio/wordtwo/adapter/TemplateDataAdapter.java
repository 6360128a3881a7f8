/*
 * Shows templates as columns of two stacked cards, with column p holding entries 2p on top and
 * 2p+1 below. Card widths come from the screen width so that about 2.38 columns fit, and extra
 * margins pad the first and last columns. Covers load through Glide. On failure the bean's image
 * address is rewritten to its original form and the load is retried on the handler, guarded by a
 * view tag so a recycled card is not overwritten. Tapping a card passes its template and the
 * stored categoryId to the OnHomeListener.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnHomeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telririx.doclib.activity.BaseApplication;
import com.telririx.doclib.bean.TemplateBean;
import com.telririx.doclib.utils.DisplayUtils;
import com.telririx.doclib.utils.ImgUtils;

import java.util.List;

public class TemplateDataAdapter extends RecyclerView.Adapter<TemplateDataAdapter.TemplateViewholder> implements View.OnClickListener {
    private List<TemplateBean> listTemplates;
    private Context context;
    private int categoryId;
    private OnHomeListener onHomeListener;
    private int dp15;
    /**
     * Bound to the looper of the thread that creates the adapter, and loadUrl posts its retries to
     * it.
     */
    private Handler handler=new Handler();
    public TemplateDataAdapter(Context context, List<TemplateBean> listTemplates, int categoryId, OnHomeListener onHomeListener) {
        this.listTemplates = listTemplates;
        this.context = context;
        this.categoryId = categoryId;
        this.onHomeListener = onHomeListener;
        // The first column's left margin, in pixels.
        dp15 = (int) DisplayUtils.dp2px(context, 15);
    }


    @Override
    public TemplateViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_data_item, parent, false);
        return new TemplateViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewholder holder, int position) {
        // Card width is (screen width - 56 dp) / 2.38. For example, a 1080 px screen at 3 px per
        // dp gives (1080-168)/2.38 = 383 px, and the cover below is then 383*540/450 = 459 px
        // tall.
        int width = (int)((BaseApplication.width - DisplayUtils.dp2px(context, 56))/2.38f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first column gets a 15 dp left margin. The right margin is 15 dp on the last column
        // and 13 dp elsewhere, and the test compares the column's bottom index with the last list
        // index. With 6 templates, column 2 gives 5 >= 5 (true) and column 1 gives 3 >= 5 (false).
        lp.setMargins((position == 0 ? dp15 : 0), 0, (int) DisplayUtils.dp2px(context, (position * 2 + 1 >= listTemplates.size() - 1) ? 15 : 13), 0);
        holder.llBottomGoods.setLayoutParams(lp);
        holder.llTopGoods.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(width, width * 540 / 450);
        holder.ivTopCover.setLayoutParams(lp);
        holder.ivBottomCover.setLayoutParams(lp);
        // Visibility is reset because holders are recycled. A missing entry hides its card with
        // GONE. A null entry keeps the card visible and sets neither name nor image.
        holder.llTopGoods.setVisibility(View.VISIBLE);
        if (listTemplates.size() > position * 2) {
            TemplateBean templateBean = listTemplates.get(position * 2);
            if (templateBean != null) {
                if (!TextUtils.isEmpty(templateBean.getName())) {
                    holder.tvTopName.setText(templateBean.getName());
                    holder.tvTopName.getPaint().setFakeBoldText(true);
                } else {
                    holder.tvTopName.setText("");
                }
                loadImg(templateBean, holder.ivTopCover);
            }
        } else {
            holder.llTopGoods.setVisibility(View.GONE);
        }
        holder.llBottomGoods.setVisibility(View.VISIBLE);
        if (listTemplates.size() > position * 2 + 1) {
            TemplateBean templateBean = listTemplates.get(position * 2 + 1);
            if (templateBean != null) {
                if (!TextUtils.isEmpty(templateBean.getName())) {
                    holder.tvBottomName.setText(templateBean.getName());
                    holder.tvBottomName.getPaint().setFakeBoldText(true);
                } else {
                    holder.tvBottomName.setText("");
                }
                loadImg(templateBean, holder.ivBottomCover);
            }
        } else {
            holder.llBottomGoods.setVisibility(View.GONE);
        }
        // The cards are tagged with list indices, which onClick reads back.
        holder.llTopGoods.setTag(position * 2);
        holder.llBottomGoods.setTag(position * 2 + 1);
        holder.llTopGoods.setOnClickListener(this);
        holder.llBottomGoods.setOnClickListener(this);
    }
    private void loadImg(final TemplateBean templateBean, final ImageView iv) {
        // No URL or no target view means no request; the card's earlier image and pending load
        // are cleared. The view is tagged with its template, so a retry posted for another one
        // no longer lands on it.
        if (TextUtils.isEmpty(templateBean.getImgUrl()) || iv == null) {
            if (iv != null) {
                iv.setTag(null);
                Glide.with(context).clear(iv);
            }
            return;
        }
        iv.setTag(templateBean);
        RoundedCorners roundedCorners= new RoundedCorners(3);
        // The retry in loadUrl reuses these same options.
        final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                .skipMemoryCache(true)
                .override(450, 540)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.mipmap.defalut_list_bg)
                .placeholder(R.mipmap.defalut_list_bg);
        final String fimgUrl = ImgUtils.getTypeListsImgUrl(context, templateBean.getImgUrl());
        Glide.with(context).load(fimgUrl).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The failed load hands off to loadUrl. Returning false lets Glide still show the
                // error drawable.
                loadUrl(templateBean,options,iv);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the image on the view as usual.
                return false;
            }
        }).into(iv);
    }
    // retries with the original image address unless it is already on the image host
    private void loadUrl(TemplateBean templateBean, RequestOptions options, ImageView iv) {
        if (templateBean.getImgUrl().startsWith("http://www.images.cdn-host.example/")) {
            return;
        }
        final String imgUrl = ImgUtils.getOrigImgUrl(context, templateBean.getImgUrl());
        // The bean is updated in place, so later binds of this template start from the original
        // address.
        templateBean.setImgUrl(imgUrl);
        String fimgUrl = ImgUtils.getTypeListsImgUrl(context, imgUrl);
        // The retry is posted rather than started inside Glide's failure callback. It runs only if
        // the view is still tagged with this very bean (an identity check), since the card may
        // have been rebound in the meantime. The retry request has no listener, so a second
        // failure ends there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iv.getTag() == templateBean)
                    Glide.with(context).load(fimgUrl).apply(options).into(iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Columns are the templates divided by two, rounded up: 5 templates give 3 columns, and
        // the last has only a top card.
        return listTemplates.size() / 2 + ((listTemplates.size() % 2 > 0) ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        // The tag is the list index set in onBindViewHolder.
        if (v.getId() == R.id.llTopGoods || v.getId() == R.id.llBottomGoods) {
            if (onHomeListener != null) {
                onHomeListener.onTemplateItem(listTemplates.get((int)v.getTag()), categoryId);
            }
        }
    }

    public class TemplateViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llTopGoods;
        private  LinearLayout llBottomGoods;
        private ImageView ivTopCover;
        private ImageView ivBottomCover;
        private TextView tvTopName;
        private TextView tvBottomName;
        public TemplateViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llTopGoods = itemView.findViewById(R.id.llTopGoods);
            llBottomGoods = itemView.findViewById(R.id.llBottomGoods);
            ivTopCover = itemView.findViewById(R.id.ivTopCover);
            ivBottomCover = itemView.findViewById(R.id.ivBottomCover);
            tvTopName = itemView.findViewById(R.id.tvTopName);
            tvBottomName = itemView.findViewById(R.id.tvBottomName);
        }
    }
}
