/*
 * Feeds the home banner with BannerItemBean images. Each page is a full-size ImageView created in
 * code, and binding loads the item's image URL through Glide with rounded corners. updateData
 * replaces the contents of the inherited list and asks for every page to be rebound.
 */
package cn.org.privevio.wordtwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.bean.BannerItemBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeStrategyAdapter extends BannerAdapter<BannerItemBean, HomeStrategyAdapter.ImageHolder> {
    private Context context;
    public HomeStrategyAdapter(List<BannerItemBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    public void updateData(List<BannerItemBean> data) {
        // The contents are swapped inside the inherited mDatas list rather than replacing the list
        // itself, and notifyDataSetChanged then rebinds every page.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerItemBean data, int position, int size) {
        // An item with no URL skips loading, so a recycled view keeps the image it last showed.
        if (data != null && !StringUtils.isEmpty(data.getImgUrl())) {
            RoundedCorners roundedCorners = new RoundedCorners(25);//设置图片圆角角度
            // The 1080 × 444 target size matches the ratio HomeAdapter uses for the banner height.
            // The corner radius of 25 is given in pixels.
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(1080, 444);
            Glide.with(context).load(data.getImgUrl()).apply(options).into(holder.imageView);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }

}
