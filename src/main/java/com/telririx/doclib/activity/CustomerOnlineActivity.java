/*
 * Reuses the WebView screen for customer service: it sets its own title and loads the URL from
 * SharedUtils, ignoring the "title" and "url" extras, since neither override calls the parent.
 */
package com.telririx.doclib.activity;

import android.view.Menu;
import android.view.MenuItem;

import cn.org.privevio.wordtwo.activity.CustomerActivity;
import cn.org.privevio.wordtwo.activity.WebPreviewActivity;

import com.telririx.doclib.utils.SharedUtils;

/**
 * 在线客服: the customer service page, with an action to the QQ customer centre.
 */
public class CustomerOnlineActivity extends WebPreviewActivity {
    public static final int ACTION_QQ = 1;

    @Override
    public void initDatas() {
        setTitle("在线客服");
    }

    @Override
    public void setDatas() {
        webView.loadUrl(SharedUtils.getCustomerUrl(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always shown in the action bar; its tap opens CustomerActivity, and other items, such as
        // up, go to the base handling.
        menu.add(0, ACTION_QQ, 0, "QQ客服").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ACTION_QQ) {
            Jump(CustomerActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
