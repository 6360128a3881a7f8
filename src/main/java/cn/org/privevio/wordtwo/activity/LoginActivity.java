package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.view.View;

import cn.org.privevio.wordtwo.R;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.standin.SignIn;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.UserLoginBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import retrofit2.Response;

/**
 * 登录: the platform's auth code goes to the backend, which answers the user; the user is stored
 * as StartActivity stores one and the screen closes, offering the binding screen to a user with no
 * bound mobile.
 */
public class LoginActivity extends BaseActivity implements SignIn.Callback {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        setTitle("登录");
    }

    @Override
    public void setDatas() {
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.btnWx).setOnClickListener(this);
        findViewById(R.id.btnQq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SignIn.auth(this, v.getId() == R.id.btnQq ? UserContants.QQ : UserContants.WX, this);
    }

    @Override
    public void onCode(String platform, String code) {
        UserContants.wxCode = code;
        sendParams(apiAskService.userLogin(code, platform), 1);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        UserLoginBean userLoginBean = (UserLoginBean) response.body();
        if (userLoginBean == null) {
            return;
        }
        ToastUtils.show(this, userLoginBean.getMsg());
        if (userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
            SharedUtils.setUserInfo(this, new Gson().toJson(userLoginBean.getData()));
            UserContants.userBean = userLoginBean.getData();
            DaoManager.getInstance(this).addUser();
            // A user with no bound mobile is offered the binding screen, which can be skipped.
            if (StringUtils.isEmpty(userLoginBean.getData().getUser_binding().getMobile())) {
                Jump(new Intent(this, BindingActivity.class).putExtra("type", 1).putExtra("skip", true));
            }
            finish();
        }
    }
}
