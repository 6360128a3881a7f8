/*
 * Shows one switch tied to a boolean preference that SharedUtils reads and writes. setDatas sets
 * the switch from the stored value, and each toggle after that writes the new state straight back.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.org.privevio.wordtwo.R;

import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.utils.SharedUtils;

/**
 * 云盘设置
 */
public class CloudSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch switchAccount;


    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_cloud_setting);
    }

    @Override
    public void initViews() {
        switchAccount = findViewById(R.id.switchAccount);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.cloud_setting_name));
    }

    @Override
    public void setDatas() {
        // Reflects the saved preference each time the screen is set up.
        switchAccount.setChecked(SharedUtils.getWpsSwitchAccount(this));


    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setListener() {
        switchAccount.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switchAccount:
                // Persists immediately; no confirm step is needed.
                SharedUtils.setWpsSwitchAccount(this, isChecked);
                break;

        }
    }
}
