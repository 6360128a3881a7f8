/*
 * Builds a bare container in code, adds MyFragment to it and forwards each UnreadEventMsg received
 * over EventBus to that fragment's updateMsgNum. The subscription lasts from initDatas to
 * onDestroy, and events are delivered on the main thread.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;
import android.widget.FrameLayout;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.fragment.MyFragment;

import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.event.UnreadEventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: hosts MyFragment, which sets the title; unread customer-service counts go to its badge.
 */
public class PersonActivity extends BaseActivity {
    private MyFragment myFragment;

    @Override
    public void setContentView() {
        // The container is made in code and given the id flContainer, so the fragment transaction
        // in setDatas can target it.
        FrameLayout flContainer = new FrameLayout(this);
        flContainer.setId(R.id.flContainer);
        setContentView(flContainer);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setDatas() {
        myFragment = new MyFragment();
        // myFragment is assigned before the transaction runs, so onUnreadEvent always has a
        // fragment object to call.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, myFragment).commit();
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadEvent(UnreadEventMsg unreadEventMsg) {
        myFragment.updateMsgNum(unreadEventMsg);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends the subscription made in initDatas.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
