/*
 * Customer-service screen that shows a QQ number and opens a QQ chat when the number is tapped.
 * Init requests the customer list with request code 0. onSuccess forwards the body to the handler,
 * which replaces the default number with the server's value only when the state code is 0, data is
 * present and the value is non-empty. A tap builds a chat link from the current number and opens
 * it if the QQ client is available; otherwise it shows a toast.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.CustomerListsBean;
import com.telririx.doclib.utils.ValidateUtils;

import retrofit2.Response;

/**
 * 客服中心
 */
public class CustomerActivity extends BaseActivity {


    private TextView tvCustomer;
    private Message msg;
    private CustomerListsBean customerListsBean;
    /**
     * This default is used by taps until a successful response replaces it, and stays in use if
     * the request fails.
     */
    private String onlineQQ = "123456789";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCustomer:
                if (ValidateUtils.isQQClientAvailable(this)) {
                    // The link always uses the current value of onlineQQ, so the number the user
                    // taps is the one the chat opens.
                    String urlQQChat = "mqqwpa://im/chat?chat_type=wpa&uin=" + onlineQQ;
                    Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlQQChat));
                    startActivity(chatIntent);
                } else {
                    ToastUtils.show(this, "未安装QQ");
                }
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer);
    }

    @Override
    public void initViews() {
        tvCustomer = findViewById(R.id.tvCustomer);
    }

    @Override
    public void initDatas() {
        setTitle("客服中心");
        getCustomer();
    }

    @Override
    public void setDatas() {

    }

    private void getCustomer() {
        sendParams(apiAskService.customerLists(), 0);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setListener() {
        tvCustomer.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // what becomes 1 only for a CustomerListsBean body; other bodies are ignored by the
        // handler.
        if (response.body() instanceof CustomerListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                customerListsBean = (CustomerListsBean) message.obj;
                if (customerListsBean != null) {
                    // The text is updated only when the state code is 0 and data is non-null.
                    if (customerListsBean.getStateCode() == 0) {
                        if (customerListsBean.getData() != null) {
                            setCustomer();
                        }
                    }
                }
            }
        }
    };

    private void setCustomer() {
        // An empty server value keeps the previous number, but the label below is still set with
        // it.
        if (!StringUtils.isEmpty(customerListsBean.getData().getSuimi_customer())) {
            onlineQQ = customerListsBean.getData().getSuimi_customer();
        }
        tvCustomer.setText("在线客服QQ：" + onlineQQ);
    }


}
