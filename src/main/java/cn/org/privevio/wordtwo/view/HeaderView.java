/*
 * Title bar layout holding a bold title, an avatar and two right-side icons whose taps go to an
 * OnHeaderListener. The constructor inflates the bar, wires the clicks and immediately shows the
 * avatar of the user held in the shared UserContants.userBean. Callers change the title and right
 * icons afterwards. They call setUser again after the shared user changes, to refresh the avatar.
 */
package cn.org.privevio.wordtwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnHeaderListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.utils.UserContants;

public class HeaderView extends RelativeLayout implements View.OnClickListener {
    private View view;
    private TextView tvTitle;
    private ImageView ivRight;
    private ImageView ivRightTwo;
    private ImageView ivAvatar;

    private OnHeaderListener onHeaderListener;
    private RelativeLayout.LayoutParams layoutParams;

    public void setOnHeaderListener(OnHeaderListener onHeaderListener) {
        this.onHeaderListener = onHeaderListener;
    }

    public HeaderView(Context context) {
        this(context,null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so root layout attributes from the XML are not applied; the
        // explicit MATCH_PARENT params replace them.
        view = LayoutInflater.from(context).inflate(R.layout.headerview,null);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        tvTitle = view.findViewById(R.id.tvTitle);
        ivRight = view.findViewById(R.id.ivRight);
        ivRightTwo = view.findViewById(R.id.ivRightTwo);
        ivAvatar = view.findViewById(R.id.ivAvatar);

        ivAvatar.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivRightTwo.setOnClickListener(this);

        // Fake bold thickens the title through the paint, without needing a bold typeface.
        tvTitle.getPaint().setFakeBoldText(true);

        addView(view);

        setUser();
    }

    /**
     * The two right icons are shown or hidden together, but only ivRight gets the image. A
     * positive resId shows both icons; 0 or a negative value hides both.
     */
    public void setRightIco(int resId){
        if(ivRight != null){
            if(resId > 0){
                if(ivRightTwo != null){
                    ivRightTwo.setVisibility(VISIBLE);
                }
                ivRight.setVisibility(VISIBLE);
                ivRight.setImageResource(resId);
            }else{
                if(ivRightTwo != null){
                    ivRightTwo.setVisibility(GONE);
                }
                ivRight.setVisibility(GONE);
            }
        }
    }

    public void setTitle(String title){
        // Empty titles leave the current text unchanged.
        if(!StringUtils.isEmpty(title)){
            if(tvTitle != null){
                tvTitle.setText(title);
            }
        }
    }

    public void setUser(){
        // Resets to the default icon first, so a missing user or avatar URL leaves the placeholder
        // instead of a stale image.
        ivAvatar.setImageResource(R.mipmap.icon_no_my);

        if(UserContants.userBean != null && UserContants.userBean.getUser_avatar() != null &&
                !StringUtils.isEmpty(UserContants.userBean.getUser_avatar().getImgUrl())){
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.icon_no_my)
                    .placeholder(R.mipmap.icon_no_my);
            // Circle crop makes the loaded avatar round; the default icon also covers loading and
            // load failures.
            requestOptions = requestOptions.transform(new CircleCrop());
            Glide.with(this).load(UserContants.userBean.getUser_avatar().getImgUrl()).apply(requestOptions).into(ivAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        if(onHeaderListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.ivRight:
                onHeaderListener.onHeaderRight();
                break;
            case R.id.ivRightTwo:
                onHeaderListener.onHeaderRightTwo();
                break;
            case R.id.ivAvatar:
                onHeaderListener.onHeaderAvatar();
                break;
        }
    }
}
