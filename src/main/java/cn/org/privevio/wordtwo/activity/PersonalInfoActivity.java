/*
 * Shows the logged-in user's avatar, nickname, mobile and email, read again through setLoginUser
 * on every resume. The mobile row opens BindingActivity with type 1, the email row with type 2,
 * and the cloud row opens CloudSettingActivity. When setLoginUser leaves no user, the screen
 * closes.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;

import com.bumptech.glide.Glide;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.utils.UserContants;

/**
 * 个人信息: avatar, nickname, the bound phone and email (tap to bind) and the cloud setting.
 */
public class PersonalInfoActivity extends BaseActivity {
    private ImageView ivAvatar;
    private TextView tvNickname, tvMobile, tvEmail, tvCloud;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public void initViews() {
        ivAvatar = findViewById(R.id.ivAvatar);
        tvNickname = findViewById(R.id.tvNickname);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvCloud = findViewById(R.id.tvCloud);
    }

    @Override
    public void initDatas() {
        setTitle("个人信息");
    }

    @Override
    public void setDatas() {
    }

    /**
     * Read again on every resume, so a binding made on BindingActivity shows on return.
     */
    @Override
    public void ResumeDatas() {
        setLoginUser();
        // Without a user there is nothing to show, so the screen closes before any field is read.
        if (UserContants.userBean == null) {
            finish();
            return;
        }
        // A missing avatar object or an empty URL falls back to defaultAvatarUrl.
        String avatar = UserContants.userBean.getUser_avatar() == null ? null : UserContants.userBean.getUser_avatar().getImgUrl();
        Glide.with(this).load(StringUtils.isEmpty(avatar) ? UserContants.defaultAvatarUrl : avatar).into(ivAvatar);
        tvNickname.setText(UserContants.userBean.getNickname());
        UserBean.Binding binding = UserContants.userBean.getUser_binding();
        // Empty values show 未绑定 in place of the number or address.
        tvMobile.setText("手机号：" + (StringUtils.isEmpty(binding.getMobile()) ? "未绑定" : binding.getMobile()));
        tvEmail.setText("邮箱：" + (StringUtils.isEmpty(binding.getEmail()) ? "未绑定" : binding.getEmail()));
    }

    @Override
    public void setListener() {
        tvMobile.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        tvCloud.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMobile:
                // Type 1 edits the mobile and passes the current number, which may be empty.
                intent = new Intent(this, BindingActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("mobile", UserContants.userBean.getUser_binding().getMobile());
                Jump(intent);
                break;
            case R.id.tvEmail:
                intent = new Intent(this, BindingActivity.class);
                // Type 2 edits the email and passes the current address.
                intent.putExtra("type", 2);
                intent.putExtra("email", UserContants.userBean.getUser_binding().getEmail());
                Jump(intent);
                break;
            case R.id.tvCloud:
                Jump(CloudSettingActivity.class);
                break;
        }
    }
}
