/*
 * Supplies a single-row list showing one template's cover image, its description and a complaint
 * link. The row view is inflated once, and its child views are cached in a holder stored as the
 * view's tag. The cover is first sized to twice its width and then resized to the loaded bitmap's
 * aspect ratio.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.org.privevio.wordtwo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseApplication;
import com.telririx.doclib.activity.CustomerOnlineActivity;
import com.telririx.doclib.utils.DisplayUtils;
import com.telririx.doclib.utils.SharedUtils;

public class TempDetailsAdapter extends BaseAdapter {
    private String imgUrl;
    private String description;

    public TempDetailsAdapter(String imgUrl, String description) {
        this.imgUrl = imgUrl;
        this.description = description;
    }

    @Override
    public int getCount() {
        // There is always one row, so getView is only asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, since there is no backing item list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        TempDetailsView tempDetailsView = null;
        // A recycled view already carries its holder in its tag, so the child lookups happen only
        // on first inflation.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.temp_details_item, null);
            tempDetailsView = new TempDetailsView();
            tempDetailsView.ivCover = view.findViewById(R.id.ivCover);
            tempDetailsView.tvDescription = view.findViewById(R.id.tvDescription);
            tempDetailsView.tvComplaint=view.findViewById(R.id.tvComplaint);
            view.setTag(tempDetailsView);
        }else {
            tempDetailsView = (TempDetailsView) view.getTag();
        }
        // The cover starts hidden and is shown only when an image URL is present.
        tempDetailsView.ivCover.setVisibility(View.GONE);
        if (i == 0) {
            if (!StringUtils.isEmpty(imgUrl)) {
                tempDetailsView.ivCover.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = tempDetailsView.ivCover.getLayoutParams();
                // The width is the screen width less 30 dp. A height of twice the width holds
                // until the bitmap arrives.
                lp.width = (BaseApplication.width - (int)(DisplayUtils.dp2px(viewGroup.getContext(), 1)*30));
                lp.height = (lp.width*2);
                final TempDetailsView finalTempDetailsView = tempDetailsView;
                // height follows the image's aspect ratio once it is loaded
                Glide.with(viewGroup.getContext())
                        .asBitmap()
                        .placeholder(R.mipmap.video_bg)
                        .load(imgUrl+SharedUtils.getPptxDetailsSuffix(viewGroup.getContext()))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    // For example, a 990 px width and a 750x1500 bitmap give
                                    // 990*1500/750 = 1980 px.
                                    lp.height = lp.width * resource.getHeight() / resource.getWidth();
                                    finalTempDetailsView.ivCover.setLayoutParams(lp);
                                    finalTempDetailsView.ivCover.setImageBitmap(resource);
                                }
                            }
                        });
            }
            // An empty description leaves the text view as it was.
            if (!StringUtils.isEmpty(description)) {
                tempDetailsView.tvDescription.setText(description);
            }
        }
        // Tapping the complaint text opens CustomerOnlineActivity from the list's context.
        tempDetailsView.tvComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(viewGroup.getContext(), CustomerOnlineActivity.class);
                viewGroup.getContext().startActivity(intent);
            }
        });
        return view;
    }
    class TempDetailsView {
        ImageView ivCover;
        TextView tvDescription;
        TextView tvComplaint;
    }
}
