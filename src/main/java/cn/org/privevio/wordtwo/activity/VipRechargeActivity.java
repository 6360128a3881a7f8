/*
 * Lists the backend's VIP plans and starts payment for the tapped one. initDatas asks for the list
 * under request code 1; onSuccess stores the plans in the shared UserContants.listVips and shows
 * one text row per plan in the same order, so a row's position is also its index in that list.
 * Billing reports back through onResult.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.longtu.base.util.ToastUtils;
import com.standin.Billing;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.bean.VipBean;
import com.telririx.doclib.bean.VipListsBean;
import com.telririx.doclib.utils.UserContants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 开通会员: the backend's VIP plans; a chosen plan is paid through billing, and the answer is shown.
 */
public class VipRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener, Billing.Callback {
    private ListView lvVip;

    @Override
    public void setContentView() {
        lvVip = new ListView(this);
        setContentView(lvVip);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        setTitle("开通会员");
        sendParams(apiAskService.vipLists(), 1);
    }

    @Override
    public void setDatas() {
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        lvVip.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        VipListsBean vipListsBean = (VipListsBean) response.body();
        // A missing body, a non-zero stateCode or no data leaves the list empty.
        if (vipListsBean == null || vipListsBean.getStateCode() != 0 || vipListsBean.getData() == null) {
            return;
        }
        UserContants.listVips = vipListsBean.getData();
        List<String> rows = new ArrayList<>();
        for (VipBean vipBean : UserContants.listVips) {
            // A plan named A with price 30 and days 30 reads "A  ¥30 / 30天".
            rows.add(vipBean.getName() + "  ¥" + vipBean.getPrice() + " / " + vipBean.getDays() + "天");
        }
        lvVip.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the shared list, which onSuccess filled before any row could be tapped.
        Billing.pay(this, UserContants.listVips.get(position).getId(), this);
    }

    /**
     * The user is left as they were; only the answer is shown.
     */
    @Override
    public void onResult(boolean paid) {
        ToastUtils.show(this, paid ? "支付成功" : "支付未完成");
    }
}
