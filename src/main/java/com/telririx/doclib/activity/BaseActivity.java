/*
 * Supplies the common frame of the app's screens: it builds the backend service, runs the subclass
 * hooks in a fixed order, and offers helpers for requests, navigation, the current user, VIP
 * checks and dialogs. As setDatas runs after initDatas, values read in initDatas are ready for
 * requests sent from setDatas. The current user lives in the static UserContants.userBean and
 * DaoManager.userId, which setLoginUser rewrites from stored settings.
 */
package com.telririx.doclib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.org.privevio.wordtwo.activity.VipRechargeActivity;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.api.ApiAskService;
import com.telririx.doclib.api.ApiClient;
import com.telririx.doclib.api.OtherApiService;
import com.telririx.doclib.bean.CommonBean;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen. onCreate runs setContentView, initViews, initDatas, setDatas and
 * setListener in that order; onResume runs ResumeDatas. Backend answers reach onSuccess on the
 * main thread.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Map<String, String> params;
    protected Intent intent;
    protected ApiAskService apiAskService;
    /**
     * Null until initOtherApi is called with a base URL.
     */
    protected OtherApiService otherApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            // Shows the up arrow; onOptionsItemSelected turns its tap into finish.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Built before any hook runs, so every hook can use apiAskService.
        apiAskService = ApiClient.create(this, SharedUtils.getBaseUrl(this), ApiAskService.class);
        setContentView();
        initViews();
        initDatas();
        setDatas();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ResumeDatas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setDatas();

    public abstract void ResumeDatas();

    public abstract void setListener();

    public void initOtherApi(String baseUrl) {
        otherApiService = ApiClient.create(this, baseUrl, OtherApiService.class);
    }

    /**
     * Enqueues the call; a successful answer goes to onSuccess with the given code.
     */
    public void sendParams(Call<?> call, final int requestCode) {
        enqueue(call, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Answers for a screen that is closing are dropped; an answer with a non-2xx
                // status reaches neither onSuccess nor the failure toast.
                if (!isFinishing() && response.isSuccessful()) {
                    onSuccess(response, requestCode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!isFinishing()) {
                    ToastUtils.show(BaseActivity.this, "网络连接失败");
                }
            }
        });
    }

    /**
     * The unchecked cast lets one raw Callback be queued on a Call of any body type.
     */
    @SuppressWarnings("unchecked")
    public static void enqueue(Call<?> call, Callback callback) {
        ((Call<Object>) call).enqueue(callback);
    }

    /**
     * Does nothing by default; subclasses tell requests apart by requestCode or by the body's
     * type.
     */
    public void onSuccess(Response response, int requestCode) {
    }

    public void Jump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void Jump(Intent intent) {
        startActivity(intent);
    }

    /**
     * Makes the stored user (or none) the current one.
     */
    public void setLoginUser() {
        String userInfo = SharedUtils.getUserInfo(this);
        // Empty stored info means no user: userBean becomes null and DaoManager.userId 0.
        UserContants.userBean = StringUtils.isEmpty(userInfo) ? null : new Gson().fromJson(userInfo, UserBean.class);
        DaoManager.userId = UserContants.userBean == null ? 0L : UserContants.userBean.getId();
    }

    public void noCloud() {
        ToastUtils.show(this, "云文档功能暂未开放");
    }

    /**
     * VIP while the user's VIP end time (seconds) is later than now.
     */
    public boolean isVip() {
        // Reloads the user first, so the answer follows the stored info.
        setLoginUser();
        // The end time is in seconds, so now is divided by 1000: at 5000 ms an end time of 5 is no
        // longer VIP, 6 still is.
        return UserContants.userBean != null && UserContants.userBean.getUser_vip() != null
                && UserContants.userBean.getUser_vip().getVipEndTime() > System.currentTimeMillis() / 1000;
    }

    public void showVipDialog(String msg, String tag) {
        // Null cancel text gives the default "取消" button; the confirm button opens
        // VipRechargeActivity.
        showDialog("会员提醒", msg, null, "开通会员", 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Jump(VipRechargeActivity.class);
            }
        });
    }

    /**
     * A confirm dialog; colorRes 0 keeps the default colour of the confirm button.
     */
    public void showDialog(String title, String content, String cancelText, String confirmText, int colorRes, DialogInterface.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(StringUtils.isEmpty(cancelText) ? "取消" : cancelText, null)
                .setPositiveButton(confirmText, onConfirm)
                .show();
        // getButton only has the button once show() has run, which is why the colour is set after
        // it.
        if (colorRes != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Reports an action code to the backend, which counts it.
     */
    public void addHandle(String type) {
        // The backend's answer and any failure are ignored.
        apiAskService.addHandle(type).enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
            }
        });
    }
}
