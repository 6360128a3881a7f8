/*
 * Gives fragments a fixed life cycle around a layout the subclass picks in setContentView:
 * onCreateView first builds an ApiAskService from the stored base URL, then inflates and runs the
 * subclass hooks, and every resume calls ResumeDatas. Requests go through sendParams, which hands
 * queueing to BaseActivity.enqueue and routes successful replies to the overridable onSuccess by
 * request code. Login state, dialogs and navigation are forwarded to the hosting activity, so
 * getActivity() must be a BaseActivity.
 */
package com.telririx.doclib.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.api.ApiAskService;
import com.telririx.doclib.api.ApiClient;
import com.telririx.doclib.bean.UserBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the fragments, hosted by a BaseActivity. onCreateView inflates layout into view, then
 * runs initViews, initDatas, setDatas and setListener; onResume runs ResumeDatas.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Layout resource id; setContentView must assign it, since onCreateView inflates it right
     * after.
     */
    protected int layout;
    protected View view;
    protected Map<String, String> params;
    protected Intent intent;
    protected UserBean userBean;
    protected LinearLayoutManager linearLayoutManager;
    protected int dialogType;
    protected ApiAskService apiAskService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt on each view creation from the stored base URL, and before the hooks so that
        // initDatas and setDatas can already send requests.
        apiAskService = ApiClient.create(getActivity(), SharedUtils.getBaseUrl(getActivity()), ApiAskService.class);
        setContentView();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(layout, container, false);
        initViews();
        initDatas();
        setDatas();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ResumeDatas();
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setDatas();

    public abstract void setListener();

    public abstract void ResumeDatas();

    /**
     * Enqueues the call; a successful answer goes to onSuccess with the given code while the
     * fragment is still added.
     */
    public void sendParams(Call<?> call, final int requestCode) {
        BaseActivity.enqueue(call, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // isAdded keeps a reply that arrives after the fragment was removed from touching
                // it; a non-2xx reply reaches no handler.
                if (isAdded() && response.isSuccessful()) {
                    onSuccess(response, requestCode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (isAdded()) {
                    // Subclasses that showed a loading view hide it here before the toast.
                    disMissLoading();
                    ToastUtils.show(getActivity(), "网络连接失败");
                }
            }
        });
    }

    public void onSuccess(Response response, int requestCode) {
    }

    /**
     * sendParams shows no loading of its own, so there is nothing to hide here.
     */
    public void disMissLoading() {
    }

    public void Refresh() {
    }

    public void Jump(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void Jump(Intent intent) {
        startActivity(intent);
    }

    public void login(Class<?> cls) {
        Jump(cls);
    }

    /**
     * Casts the host, so a fragment outside a BaseActivity throws ClassCastException here.
     */
    public void setLoginUser() {
        ((BaseActivity) getActivity()).setLoginUser();
    }

    /**
     * True when the current user is not the one this fragment last showed; userBean follows.
     */
    protected boolean isChangeUser() {
        // Delegated to the host activity before the reads below.
        setLoginUser();
        // Before any user was shown lastId is 0; e.g. last shown id 5 against a current
        // DaoManager.userId of 7 gives true, while 0 against 0 gives false.
        long lastId = userBean == null ? 0L : userBean.getId();
        userBean = UserContants.userBean;
        return lastId != DaoManager.userId;
    }

    protected void showDialog(String title, String content, String cancelText, String confirmText, int colorRes) {
        ((BaseActivity) getActivity()).showDialog(title, content, cancelText, confirmText, colorRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogConfirm();
            }
        });
    }

    protected void onDialogConfirm() {
    }
}
