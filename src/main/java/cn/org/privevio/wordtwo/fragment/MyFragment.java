/*
 * Drives the account page. ResumeDatas refreshes the unread badge, the title, sign-out visibility
 * and the VIP status text from UserContants.userBean after setLoginUser reloads it. Clicks go to
 * account, VIP, feedback, customer and about screens, and login-only ones redirect to
 * LoginActivity when no user is loaded. Signing out is a chain: the click sets dialogType and
 * shows a dialog, onDialogConfirm sends the quit request, onSuccess posts the body as message 1,
 * and the handler clears local user state when stateCode is 0.
 */
package cn.org.privevio.wordtwo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.activity.FeedbackActivity;
import cn.org.privevio.wordtwo.activity.LoginActivity;
import cn.org.privevio.wordtwo.activity.PersonActivity;
import cn.org.privevio.wordtwo.activity.PersonalInfoActivity;
import cn.org.privevio.wordtwo.activity.VipRechargeActivity;
import cn.org.privevio.wordtwo.activity.WebPreviewActivity;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.CustomerOnlineActivity;
import com.telririx.doclib.bean.CommonBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.event.UnreadEventMsg;
import com.telririx.doclib.fragment.BaseFragment;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.TimeUtils;
import com.telririx.doclib.utils.UserContants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MyFragment extends BaseFragment {

    private TextView tvAccount;
    private RelativeLayout rlVip;
    private TextView tvCustomer;
    private TextView tvFeedback;
    private TextView tvAbout;
    private TextView tvSignOut;
    private TextView tvExportDb;
    private Message msg;
    private CommonBean commonBean;
    private RelativeLayout rlCustomer;
    private TextView tvMsgNum;
    private TextView tvVipEndTime;
    private LinearLayout llVip;

    /**
     * Only message 1, produced by onSuccess for a CommonBean body, is handled, so it covers the
     * quit result only.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                commonBean = (CommonBean) msg.obj;
                if (commonBean != null) {
                    // The server message is shown for any non-null result, success or not. Local
                    // state is cleared only when stateCode is 0.
                    ToastUtils.show(getActivity(), commonBean.getMsg());
                    if (commonBean.getStateCode() == 0) {
                        // Clears the stored user info, the shared static user and the DAO user id
                        // together, so later setLoginUser calls and database lookups no longer see
                        // the old account.
                        SharedUtils.setUserInfo(getActivity(), null);
                        UserContants.userBean = null;
                        DaoManager.userId = 0L;
                        tvVipEndTime.setText("");
                        tvSignOut.setVisibility(View.GONE);
                        ((PersonActivity) getActivity()).setTitle(getString(R.string.tab_my));
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAccount:
                // Reloads the user first, so a sign-in made on another screen counts before the
                // check.
                setLoginUser();
                if (UserContants.userBean == null) {
                    login(LoginActivity.class);
                } else {
                    Jump(PersonalInfoActivity.class);
                }
                break;
            case R.id.rlVip:
                //升级会员
                setLoginUser();
                if (UserContants.userBean == null) {
                    login(LoginActivity.class);
                } else {
                    Jump(VipRechargeActivity.class);
                }
                break;
            case R.id.rlCustomer:
                Jump(CustomerOnlineActivity.class);
                break;
            case R.id.tvFeedback:
                setLoginUser();
                if (UserContants.userBean == null) {
                    login(LoginActivity.class);
                } else {
                    Jump(FeedbackActivity.class);
                }
                break;
            case R.id.tvAbout:
                // Reuses the inherited params map. It and the one-entry record map are each turned
                // into JSON and added to the page URL as the appInfo and icpInfo query values.
                params = new HashMap<>();
                params.put("name", getString(R.string.app_name));
                params.put("desc", "文档创建编辑管理工具");
                params.put("version", "v " + UserContants.appVer);
                params.put("iconUrl", SharedUtils.getLogoUrl(getActivity()));

                Map<String, String> icpInfo = new HashMap<>();
                icpInfo.put("icp", "苏ICP备2020050121号-29A");

                intent = new Intent(getActivity(), WebPreviewActivity.class);
                intent.putExtra("url", "http://about.app.example/m/about-app.html?appInfo=" + new Gson().toJson(params) + "&icpInfo=" + new Gson().toJson(icpInfo));
                intent.putExtra("title", getString(R.string.about_name));
                intent.putExtra("type", 1);
                Jump(intent);
                break;
            case R.id.tvSignOut:
                // Records which dialog is open, because the shared onDialogConfirm callback only
                // acts when dialogType is 1.
                dialogType = 1;
                showDialog("退出提醒", "确定退出当前账号？", null, "退出", R.color.color_red);
                break;
            case R.id.tvExportDb:
                exportDb();
                break;
        }
    }

    @Override
    protected void onDialogConfirm() {
        if (dialogType == 1) {
            //退出
            Call<CommonBean> call = apiAskService.userQuit();
            sendParams(call, 1);
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        tvAccount = view.findViewById(R.id.tvAccount);
        rlVip = view.findViewById(R.id.rlVip);
        llVip = view.findViewById(R.id.llVip);
        tvVipEndTime = view.findViewById(R.id.tvVipEndTime);
        tvCustomer = view.findViewById(R.id.tvCustomer);
        tvFeedback = view.findViewById(R.id.tvFeedback);
        tvAbout = view.findViewById(R.id.tvAbout);
        tvSignOut = view.findViewById(R.id.tvSignOut);
        tvExportDb = view.findViewById(R.id.tvExportDb);
        rlCustomer = view.findViewById(R.id.rlCustomer);
        tvMsgNum = view.findViewById(R.id.tvMsgNum);
    }

    @Override
    public void initDatas() {
        // The VIP row is hidden when the running app's version code is higher than the version in
        // SharedUtils.
        if(UserContants.verCode > SharedUtils.getVersion(getActivity())){
            llVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDatas() {
        // The export row is always hidden, so its click handler cannot be reached from the UI.
        tvExportDb.setVisibility(View.GONE);
    }

    /**
     * Requires a non-null UserContants.userBean, which only ResumeDatas' logged-in branch
     * guarantees. vipEndTime is compared in seconds, so an end time one hour ahead shows the date
     * and a past one shows expired.
     */
    private void setVipEndTime() {
        if (UserContants.userBean.getUser_vip() != null) {
            if (UserContants.userBean.getUser_vip().getVipEndTime() > System.currentTimeMillis() / 1000) {
                tvVipEndTime.setText("会员到期：" + TimeUtils.timeToDate(UserContants.userBean.getUser_vip().getVipEndTime()));
            } else {
                tvVipEndTime.setText("会员已到期");
            }
        } else {
            tvVipEndTime.setText("");
            // Without VIP data, the trial label appears while the account age is within the period
            // from SharedUtils. For example, an account created 3 days ago (259200 s) with a
            // 604800 s period shows it, but 8 days does not.
            if (!StringUtils.isEmpty(UserContants.userBean.getCreateTime())){
                long createTime = TimeUtils.dateToTimestamp(UserContants.userBean.getCreateTime());
                long timestamp = System.currentTimeMillis()/1000;
                if (timestamp-createTime<=SharedUtils.getPeriodStamp(getActivity())){
                    tvVipEndTime.setText("会员试用期");
                }
            }
        }
    }

    @Override
    public void setListener() {
        tvAccount.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        rlCustomer.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvSignOut.setOnClickListener(this);
        tvExportDb.setOnClickListener(this);
    }

    /**
     * Pushes an unread count into the badge. The null checks let it run before initViews has bound
     * tvMsgNum.
     */
    public void updateMsgNum(UnreadEventMsg unreadEventMsg) {
        try {
            int unreadNum = unreadEventMsg.getTotal();
            // Counts over 99 show "99+" (150 gives "99+", 42 gives "42"). A count of 0 or less
            // hides the badge, and so does any exception.
            if (unreadNum > 0) {
                if (tvMsgNum != null) {
                    tvMsgNum.setText((unreadNum > 99 ? "99+" : unreadNum) + "");
                    tvMsgNum.setVisibility(View.VISIBLE);
                }
            } else if (tvMsgNum != null) {
                tvMsgNum.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (tvMsgNum != null) {
                tvMsgNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void ResumeDatas() {
        // Only a stored count of exactly 0 hides the badge here. Any other count is shown, with
        // counts over 99 written as "99+".
        int msgNum = SharedUtils.getUnreadMsgNum(getActivity());
        if (msgNum == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setText((msgNum > 99 ? "99+" : msgNum) + "");
            tvMsgNum.setVisibility(View.VISIBLE);
        }

        // Reloads the user on every resume, so sign-in and sign-out made elsewhere change the
        // title and buttons here.
        setLoginUser();
        if (UserContants.userBean == null) {
            ((PersonActivity) getActivity()).setTitle(getString(R.string.tab_my));
            tvVipEndTime.setText("");
            tvSignOut.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(UserContants.userBean.getNickname())) {
                ((PersonActivity) getActivity()).setTitle(UserContants.userBean.getNickname());
            }
            tvSignOut.setVisibility(View.VISIBLE);
            setVipEndTime();
        }
    }

    private void exportDb() {
    }

    /**
     * 此处回调只有退出请求,若退出接口更改要做相应修改
     *
     * @param response
     * @param requestCode
     */
    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // Any other body type leaves what at 0, and the handler ignores it.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
