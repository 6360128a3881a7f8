/*
 * Collects a contact handle and feedback text, requires both, and sends them under the keys
 * "contactUs" and "description" with request code 1. onSuccess passes the body to the handler,
 * which always shows the server's message and closes the screen only when the state code is 0.
 */
package cn.org.privevio.wordtwo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.privevio.wordtwo.R;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.CommonBean;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContact, etContent;
    private Button btnSubmit;
    private Message msg;
    private CommonBean commonBean;


    /**
     * The view id is not checked; only btnSubmit is given this listener, so a click always means
     * submit.
     */
    @Override
    public void onClick(View v) {
        // Contact is checked before content, so when both are empty only the contact prompt
        // appears.
        if (StringUtils.isEmpty(etContact.getText().toString())) {
            ToastUtils.show(this, "请输入微信/QQ");
            return;
        }
        if (StringUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show(this, "请输入反馈内容");
            return;
        }
        params = new HashMap<>();
        params.put("contactUs", etContact.getText().toString());
        params.put("description", etContent.getText().toString());
        sendParams(apiAskService.feedback(params), 1);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        etContact = findViewById(R.id.etContact);
        etContent = findViewById(R.id.etContent);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.feedback_name));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setListener() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // Only a CommonBean body sets what to 1; anything else is ignored by the handler.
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
                    ToastUtils.show(FeedbackActivity.this, commonBean.getMsg());
                    // On a non-zero state code the screen stays open, so the user can edit the
                    // text and send again.
                    if (commonBean.getStateCode() == 0) {
                        finish();
                    }
                }
            }
        }
    };
}
