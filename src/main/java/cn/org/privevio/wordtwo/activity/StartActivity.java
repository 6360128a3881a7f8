/*
 * Runs the launch screen: on first start it shows a privacy consent panel with links to three
 * policy pages, and once consent is stored or given it requests the app settings and the user's
 * start record, then opens the home screen. onSuccess wraps each network body in a Message so the
 * handler applies it. App settings go to shared storage and a global holder through setShared, and
 * the user record updates the stored login data and the database. Several delayed message-66 posts
 * race to open the home screen, and the start flag lets only the first one through. Consent is
 * read from shared storage in initDatas and written only by onAgreeYes.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.listener.OnAgreeListener;
import cn.org.privevio.wordtwo.view.AgreementView;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.AppInfoBean;
import com.telririx.doclib.bean.UserLoginBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.flyn.Eyes;
import com.telririx.doclib.utils.CommonUtils;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 启动页面
 */

public class StartActivity extends BaseActivity implements OnAgreeListener {
    private TextView tvPrivacyName, tvPrivacyDesc, tvAgreeNo, tvGatherInfo;
    private Button btnAgreeYes;
    private LinearLayout llCommon, llPrivacy;
    private RelativeLayout rlPrivacy;
    private AgreementView agreementView;

    private UserLoginBean userLoginBean;
    private AppInfoBean appInfoBean;
    private Message msg;

    /**
     * Identifier sent with the app settings request in appInfo.
     */
    private String codeId = "jq.rq.doc";
    /**
     * Set by the first message 66, so later queued copies neither jump again nor schedule a second
     * finish.
     */
    private boolean start = false;
    /**
     * Cleared only when initDatas finds no stored consent, and never set back, so a user who
     * consents on this launch gets the shorter 500 ms delay after the login response.
     */
    private boolean isAgree = true;

    private DaoManager daoManager;

    /**
     * Bound to the looper of the thread that creates the activity. Messages 1 and 2 carry response
     * bodies from onSuccess, and 66 triggers the move to the home screen.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userLoginBean = (UserLoginBean) msg.obj;
                    // A status of 0 in an otherwise valid record clears the stored user. Any other
                    // status saves the user as JSON, sets the global user and adds it to the
                    // database. A failed or empty response changes nothing here.
                    if (userLoginBean != null && userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
                        if (userLoginBean.getData().getStatus() != 0) {
                            SharedUtils.setUserInfo(StartActivity.this, new Gson().toJson(userLoginBean.getData()));
                            UserContants.userBean = userLoginBean.getData();
                            daoManager.addUser();
                        } else
                            SharedUtils.setUserInfo(StartActivity.this, null);
                    }
                    // Queued even when the response is unusable, so the screen still moves on.
                    // Example for a returning user: setDatas queued 66 for 2100 ms, and if this
                    // response lands at 300 ms, a second 66 fires at 1300 ms and wins, while the
                    // start flag drops the 2100 ms copy.
                    sendEmptyMessageDelayed(66, isAgree ? 1000 : 500);
                    break;
                case 2:
                    appInfoBean = (AppInfoBean) msg.obj;
                    // setShared reads appInfoBean.getData() again, so it relies on this null check
                    // having passed.
                    if (appInfoBean != null && appInfoBean.getStateCode() == 0 && appInfoBean.getData() != null) {
                        UserContants.appBean = appInfoBean.getData();
                        setShared();
                    }
                    break;
                case 66:
                    if (start)
                        return;
                    start = true;
                    Jump(HomeActivity.class);
                    // finish runs 200 ms after the jump starts rather than at once.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                    break;
            }
        }
    };

    /**
     * Copies fields from the app settings into shared storage. Each string is stored only when it
     * is non-empty, so an empty value keeps whatever was stored before.
     */
    private void setShared() {
        if (!StringUtils.isEmpty(appInfoBean.getData().getBaseUrl()))
            SharedUtils.setBaseUrl(this, appInfoBean.getData().getBaseUrl());
        if (!StringUtils.isEmpty(appInfoBean.getData().getWxPayUrl()))
            SharedUtils.setWxPayUrl(this, appInfoBean.getData().getWxPayUrl());
        if (!StringUtils.isEmpty(appInfoBean.getData().getJsFontUrl()))
            SharedUtils.setJsFontUrl(this, appInfoBean.getData().getJsFontUrl());
        if (!StringUtils.isEmpty(appInfoBean.getData().getMpId()))
            SharedUtils.setMpID(this, appInfoBean.getData().getMpId());
        if (!StringUtils.isEmpty(appInfoBean.getData().getTemp_list_suffix()))
            SharedUtils.setXlsxListsSuffix(this, appInfoBean.getData().getTemp_list_suffix());
        if (!StringUtils.isEmpty(appInfoBean.getData().getWps_appid()))
            SharedUtils.setWpsAppId(this, appInfoBean.getData().getWps_appid());
        if (!StringUtils.isEmpty(appInfoBean.getData().getWps_islogin_url()))
            SharedUtils.setWpsIsLoginUrl(this, appInfoBean.getData().getWps_islogin_url());
        if (!StringUtils.isEmpty(appInfoBean.getData().getWps_redirect_uri()))
            SharedUtils.setWpsRedirectUrl(this, appInfoBean.getData().getWps_redirect_uri());
        if (!StringUtils.isEmpty(appInfoBean.getData().getCustomerUrl()))
            SharedUtils.setCustomerUrl(this, appInfoBean.getData().getCustomerUrl());
        if (!StringUtils.isEmpty(appInfoBean.getData().getCmsgUrl()))
            SharedUtils.setCmsgUrl(this, appInfoBean.getData().getCmsgUrl());
        if (!StringUtils.isEmpty(appInfoBean.getData().getCustomerLogoUrl()))
            SharedUtils.setCustomerLogoUrl(this, appInfoBean.getData().getCustomerLogoUrl());
        // Calls in this block stop at the first exception, and the exception is dropped, so
        // settings after the failing call keep their previous values.
        try {
            SharedUtils.setPeriodStamp(this, appInfoBean.getData().getPeriodStamp());
            if (appInfoBean.getData().getV1Code() != null) {
                SharedUtils.setVersion(this, appInfoBean.getData().getV1Code().getvVo());
                if (!StringUtils.isEmpty(appInfoBean.getData().getV1Code().getLogoUrl()))
                    SharedUtils.setLogoUrl(this, appInfoBean.getData().getV1Code().getLogoUrl());
            }
            SharedUtils.setCloud(this, appInfoBean.getData().getIsCloud());
            SharedUtils.setQiniu(this, appInfoBean.getData().getIsQiniu());

            if (appInfoBean.getData().getTemp() != null) {
                if (!StringUtils.isEmpty(appInfoBean.getData().getTemp().getPptxUrl())) {
                    // The name is the text after the last slash: for a/b/t.pptx the last slash is
                    // at index 3, giving start 4 and name t.pptx. With no slash, lastIndexOf gives
                    // -1, start becomes 0, and nothing is stored.
                    int lastIndexpptx = appInfoBean.getData().getTemp().getPptxUrl().lastIndexOf("/") + 1;
                    if (lastIndexpptx > 0)
                        SharedUtils.setWpsPptxName(this, appInfoBean.getData().getTemp().getPptxUrl().substring(lastIndexpptx));
                }
                if (!StringUtils.isEmpty(appInfoBean.getData().getTemp().getDocxUrl())) {
                    int lastIndexdocx = appInfoBean.getData().getTemp().getDocxUrl().lastIndexOf("/") + 1;
                    if (lastIndexdocx > 0)
                        SharedUtils.setWpsDocxName(this, appInfoBean.getData().getTemp().getDocxUrl().substring(lastIndexdocx));
                }
                if (!StringUtils.isEmpty(appInfoBean.getData().getTemp().getXlsxUrl())) {
                    int lastIndexxlsx = appInfoBean.getData().getTemp().getXlsxUrl().lastIndexOf("/") + 1;
                    if (lastIndexxlsx > 0)
                        SharedUtils.setWpsXlsxName(this, appInfoBean.getData().getTemp().getXlsxUrl().substring(lastIndexxlsx));
                }
            }
            SharedUtils.setCustomerStamp(this, appInfoBean.getData().getCustomerStamp());
            // A positive count is stored as true, and zero or a negative count as false.
            SharedUtils.setWxCustomer(this, appInfoBean.getData().getIsWxCustomer() > 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // setListener attaches this handler to the two consent controls, and any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.tvAgreeNo:
                onAgreeNo();
                break;
            case R.id.btnAgreeYes:
                onAgreeYes();
                break;
        }
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initViews() {
        llCommon = findViewById(R.id.llCommon);

        tvPrivacyName = findViewById(R.id.tvPrivacyName);
        tvPrivacyDesc = findViewById(R.id.tvPrivacyDesc);
        tvGatherInfo = findViewById(R.id.tvGatherInfo);
        llPrivacy = findViewById(R.id.llPrivacy);
        rlPrivacy = findViewById(R.id.rlPrivacy);
        btnAgreeYes = findViewById(R.id.btnAgreeYes);
        tvAgreeNo = findViewById(R.id.tvAgreeNo);
        // Created in code rather than found in the layout. setListener registers this activity as
        // its consent listener.
        agreementView = new AgreementView(this);
    }

    @Override
    public void initDatas() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorWhite));
        daoManager = DaoManager.getInstance(this);
        // With stored consent, the common panel shows and the requests start at once. Without it,
        // the privacy panels stay visible and no request goes out until onAgreeYes.
        if (SharedUtils.getAgreement(this)) {
            llCommon.setVisibility(View.VISIBLE);
            llPrivacy.setVisibility(View.GONE);
            rlPrivacy.setVisibility(View.GONE);
            initInfo();
        } else {
            isAgree = false;
            llCommon.setVisibility(View.GONE);
            llPrivacy.setVisibility(View.VISIBLE);
            rlPrivacy.setVisibility(View.VISIBLE);
        }
    }

    private void initInfo() {
        // The app settings request is sent first, before the start parameters are built.
        appInfo();
        params = new HashMap<>();
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // If the package lookup fails, appVer is left out of the request and the stored
            // version is not updated.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            params.put("appVer", packageInfo.versionName);
            UserContants.appVer = packageInfo.versionName;
            UserContants.verCode = packageInfo.versionCode;
            SharedUtils.setVersion(this, UserContants.verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("appName", "W文档VO");
        params.put("mobileVer", Build.VERSION.RELEASE);
        // Model names longer than 15 characters are replaced by a fixed placeholder.
        params.put("mobileModel", Build.MODEL.length() > 15 ? "未知" : Build.MODEL);
        params.put("type", CommonUtils.ANDROID);
        // userType and unionid come from the stored user JSON and fall back to empty strings when
        // a key is absent. JSON that cannot be read leaves both out.
        if (SharedUtils.getUserInfo(this) != null) {
            try {
                JSONObject object = new JSONObject(SharedUtils.getUserInfo(this));
                params.put("userType", object.has("userType") ? object.getString("userType") : "");
                params.put("unionid", object.has("unionid") ? object.getString("unionid") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendParams(apiAskService.userStart(UserContants.ProjectName, params), 0);
    }

    private void appInfo() {
        // Points the secondary API client at a base URL from shared storage before the request
        // uses it.
        initOtherApi(SharedUtils.getRedisBaseUrl(this));
        sendParams(otherApiService.appInfo(codeId), 0);
    }

    @Override
    public void setDatas() {
        // Fallback timer for a consenting user: the home screen opens after 2100 ms even if no
        // login response arrives.
        if (SharedUtils.getAgreement(this))
            handler.sendEmptyMessageDelayed(66, 2100);
        String appName = getString(R.string.app_name);
        // A placeholder name is used when the resource is empty. The length of the name also
        // shifts where the third link ends.
        if (StringUtils.isEmpty(appName))
            appName = "本软件";

        tvPrivacyName.setText("感谢您信任并使用" + appName);
        String privacyDesc = "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您仔细阅读《服务协议》与《隐私政策》的各项内容，并确认完全了解我们对您的个人信息收集处理规则，以及第三方SDK使用目的、方式、范围。"
                + "如您是未满18周岁的未成年人，请您在监护人陪同下共同阅读《" + appName + "未成年人隐私保护政策》。在使用我们的产品，个人信息保护前，特向您说明如下：";
        SpannableString spannableString = new SpannableString(privacyDesc);
        // The span offsets are fixed character indices into privacyDesc. Any change to the wording
        // before a title moves the links and must change these numbers.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                onSeeAgreement();
            }
        }, 49, 55, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#619fff")), 49, 55, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                onSeePolicies();
            }
        }, 56, 62, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#619fff")), 56, 62, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The minors' policy title contains appName, so the end offset of this link adds the
        // name's length to a fixed base.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                onSeeChildPrivacy();
            }
        }, 138, 150 + appName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#619fff")), 138, 150 + appName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPrivacyDesc.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvGatherInfo.setText("1.为了向您提供更好的文档使用体验，我们使用腾讯Bugly SDK，收集您的手机设备信息（包含IMEI、MAC地址、系统版本、型号、Android ID），" +
                "获取运行中进程信息，Crash环境（Crash信息及线程堆栈、ROM/RAM/SD卡容量、网络/语言等状态） 用于统计分析产品使用过程中的问题与安全风险，优化产品。" +
                "\n2.在您创建文档时，我们会申请您的系统存储权限，用于缓存文档文件，存储文档内容。" +
                "\n3.在您使用文档扫描时，我们会申请您的系统相机相册权限，用于扫描拍摄扫描内容。" +
                "\n4.在您分享文档时，我们会获取您的软件安装列表，以实现分享文档到其他应用的服务。" +
                "\n5.在您保存文档时，我们会使用FileDownloader SDK获取运行中进程信息，判断当前下载保存文档所属进程名，以保障文档完整性。" +
                "\n6.在您注册或登录账号时，我们会获取到您的头像、昵称、unionid、及绑定手机信息（第三方快捷登录同此），用于完善用户信息。");

    }

    @Override
    public void setListener() {
        agreementView.setOnAgreeListener(this);
        btnAgreeYes.setOnClickListener(this);
        tvAgreeNo.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int type) {
        super.onSuccess(response, type);
        msg = new Message();
        // A body of any other type leaves what at 0, which the handler has no case for, so it is
        // ignored.
        if (response.body() instanceof UserLoginBean) {
            msg.what = 1;
        } else if (response.body() instanceof AppInfoBean) {
            msg.what = 2;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onSeeAgreement() {
        // Each policy page opens in WebPreviewActivity with a title, type 1 and a URL that carries
        // the app name as a query parameter.
        intent = new Intent(this, WebPreviewActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://m.comm.docs.example/m/suimi/protocol.html?name=" + getString(R.string.app_name));
        Jump(intent);
    }

    @Override
    public void onSeePolicies() {
        intent = new Intent(this, WebPreviewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://m.comm.docs.example/m/suimi/v2/privacy.html?a=a2&name=" + getString(R.string.app_name));
        Jump(intent);
    }

    public void onSeeChildPrivacy() {
        intent = new Intent(this, WebPreviewActivity.class);
        intent.putExtra("title", "未成年人隐私保护政策");
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://m.comm.docs.example/m/children-privacy.html?a=a2&name=" + getString(R.string.app_name));
        Jump(intent);
    }

    @Override
    public void onAgreeYes() {
        // Storing consent here makes later launches take the stored-consent branch in initDatas
        // and skip the panel.
        SharedUtils.setAgreement(StartActivity.this, true);
        llCommon.setVisibility(View.VISIBLE);
        llPrivacy.setVisibility(View.GONE);
        rlPrivacy.setVisibility(View.GONE);
        initInfo();
        // Counts 1300 ms from the tap. A login response may open the home screen sooner, 500 ms
        // after it arrives, since isAgree is still false.
        handler.sendEmptyMessageDelayed(66, 1300);
    }

    @Override
    public void onAgreeNo() {
        // Nothing is stored, so the consent panel shows again on the next launch.
        finish();
    }

    // A screen left before its timers fire drops them, so no jump opens the home screen later.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, including the delayed finish.
        handler.removeCallbacksAndMessages(null);
    }
}
