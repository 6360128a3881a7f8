/*
 * Lets the user bind a mobile number (type 1) or an email address (type 2) to their account.
 * Intent extras choose the mode, prefill the field and decide whether the skip menu appears.
 * Submitting checks the text, stores it in the inherited params map under "mobile" or "email", and
 * sends it with request code 1. onSuccess passes the response body to the handler as a Message.
 * The handler shows the server's message and, when the state code is 0, writes the value into the
 * cached user object, saves that object as JSON and closes the screen.
 */
package cn.org.privevio.wordtwo.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.view.ClearEditText;

import com.google.gson.Gson;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.CommonBean;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;
import com.telririx.doclib.utils.ValidateUtils;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 绑定手机邮箱
 */
public class BindingActivity extends BaseActivity {
    private ClearEditText etContent;
    private Button btnBinding;

    /**
     * A new Message is made for each response, so this field only holds the most recent one.
     */
    private Message msg;
    private CommonBean commonBean;


    /**
     * 1：手机
     * 2：邮箱
     */
    private int type = 1;
    /**
     * When true, onCreateOptionsMenu inflates the menu with the jump item, which closes the screen
     * without binding.
     */
    private boolean skip = false;
    /**
     * Used only to prefill the field; if both are given, mobile wins, even in email mode.
     */
    private String mobile,email;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_binding);
    }

    @Override
    public void initViews() {
        etContent = findViewById(R.id.etContent);
        btnBinding = findViewById(R.id.btnBinding);
    }

    @Override
    public void initDatas() {
        // setEditText reads type, so type must be taken from the intent before setEditText is
        // called below.
        skip = getIntent().getBooleanExtra("skip", false);
        type = getIntent().getIntExtra("type", 1);
        mobile = getIntent().getStringExtra("mobile");
        email = getIntent().getStringExtra("email");
        setEditText();
        if (!StringUtils.isEmpty(mobile)) {
            etContent.setText(mobile);
            // Puts the cursor after the prefilled text, e.g. at index 11 for an 11-digit number.
            etContent.setSelection(mobile.length());
        } else if (!StringUtils.isEmpty(email)) {
            etContent.setText(email);
            etContent.setSelection(email.length());
        }
    }

    /**
     * 根据所选项，显示不同数据
     */
    private void setEditText() {
        Drawable drawable;
        // Only 2 selects email; any other value, including the default 1, falls through to the
        // mobile setup.
        if (type == 2) { //邮箱
            setTitle(getString(R.string.binding_email_name));
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_email);
            etContent.setHint(getString(R.string.hint_email));
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Email input is capped at 20 characters, while mobile input below is capped at 11
            // digits.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            setTitle(getString(R.string.binding_mobile_name));
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_phone);
            etContent.setHint(getString(R.string.hint_mobile));
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
        // first or the icon has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etContent.setCompoundDrawables(drawable, null, null, null);


    }


    @Override
    public void setDatas() {
        etContent.requestFocus();
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setListener() {
        btnBinding.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (skip) {
            getMenuInflater().inflate(R.menu.menu_binding, menu);
            MenuItem menuItem = menu.findItem(R.id.action_jump);
            if (menuItem != null) {
                // The two appended spaces are part of the string, so both spans below cover the
                // title and the spaces.
                SpannableString spannableString = new SpannableString(menuItem.getTitle() + "  ");
                //设置字体大小（相对值） 参数表示为默认字体大小的多少倍
                spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color363636)), 0, spannableString.length(), 0);
                menuItem.setTitle(spannableString);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both home and the jump item only finish the screen; neither one sends anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_jump:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBinding:
                // The empty check comes before the format check, and its message depends on the
                // mode.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.show(this, type == 1 ? "请输入手机号" : "请输入邮箱");
                    return;
                }
                // A fresh map for each submit means the handler later reads exactly the value this
                // submit sent, even if the field has changed since.
                params = new HashMap<>();

                if (type == 1) {
                    if (!ValidateUtils.isMobile(etContent.getText().toString())) {
                        ToastUtils.show(this, "手机格式错误");
                        return;
                    }
                    params.put("mobile", etContent.getText().toString());
                } else {
                    if (!ValidateUtils.isEmail(etContent.getText().toString())) {
                        ToastUtils.show(this, "邮箱格式错误");
                        return;
                    }
                    params.put("email", etContent.getText().toString());
                }
                sendParams(apiAskService.userBinding(params), 1);
                break;
        }
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // what becomes 1 only for a CommonBean body; any other body leaves it at 0, and the
        // handler ignores it.
        if (response.body() instanceof CommonBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                commonBean = (CommonBean) message.obj;
                if (commonBean != null) {
                    ToastUtils.show(BindingActivity.this, commonBean.getMsg());
                    // The toast appears for any state code, but the cache is updated and the
                    // screen closed only on 0.
                    if (commonBean.getStateCode() == 0) {
                        // With no cached user, a successful binding only closes the screen.
                        if (UserContants.userBean != null) {
                            if (type == 1) {
                                // The value sent at submit time, not the field, which may have
                                // been edited since.
                                UserContants.userBean.getUser_binding().setMobile(params.get("mobile"));
                            } else {
                                UserContants.userBean.getUser_binding().setEmail(params.get("email"));
                            }
                            // Saves the whole user object, including the new binding, so the
                            // stored copy matches the cache.
                            SharedUtils.setUserInfo(BindingActivity.this, new Gson().toJson(UserContants.userBean));
                        }
                        finish();
                    }
                }
            }
        }
    };
}
