/*
 * Hosts the template and document fragments in one container and switches between them by showing
 * one and hiding the other. It also routes header actions to other screens. initDatas registers
 * with EventBus and onDestroy unregisters. In between, FolderEventMsg posts arrive on the main
 * thread and call the matching DocFragment method with the document id. setDatas adds both
 * fragments and shows templates first. It also offers an update dialog when the stored version is
 * newer than the running one.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.dialog.UpDialog;
import cn.org.privevio.wordtwo.fragment.DocFragment;
import cn.org.privevio.wordtwo.fragment.HomeFragment;
import cn.org.privevio.wordtwo.listener.OnHeaderListener;
import cn.org.privevio.wordtwo.listener.UpListener;
import cn.org.privevio.wordtwo.view.HeaderView;

import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UrlStr;
import com.telririx.doclib.utils.UserContants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home window: the header, the template tab (HomeFragment) and the document tab (DocFragment).
 * Document changes made on other screens arrive as FolderEventMsg and go to DocFragment.
 */
public class HomeActivity extends BaseActivity implements OnHeaderListener, UpListener {
    /**
     * FolderEventMsg types for a document, beside 9001 (folder created).
     */
    public static final int DOC_UPDATE = 9002;
    public static final int DOC_MOVE = 9003;
    public static final int DOC_RECOVERY = 9004;
    public static final int DOC_DELETE = 9005;

    private HeaderView headerView;
    private TextView tvTabTemp, tvTabDoc;
    private HomeFragment homeFragment;
    private DocFragment docFragment;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        headerView = findViewById(R.id.headerView);
        tvTabTemp = findViewById(R.id.tvTabTemp);
        tvTabDoc = findViewById(R.id.tvTabDoc);
    }

    @Override
    public void initDatas() {
        // Registered here and unregistered in onDestroy, so document events reach this window for
        // its whole life.
        EventBus.getDefault().register(this);
        setLoginUser();
        headerView.setTitle(getString(R.string.app_name));
        headerView.setRightIco(R.mipmap.icon_folder);
    }

    @Override
    public void setDatas() {
        homeFragment = new HomeFragment();
        docFragment = new DocFragment();
        // Both fragments live in flContainer at once. commitNow attaches them before showTab runs,
        // and showTab needs them attached to hide one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContainer, homeFragment)
                .add(R.id.flContainer, docFragment)
                .commitNow();
        showTab(homeFragment);
        // The dialog appears only when the stored version number is above verCode, for example 12
        // stored against 11.
        if (SharedUtils.getVersion(this) > UserContants.verCode) {
            UpDialog upDialog = new UpDialog(this);
            upDialog.setUpListener(this);
            upDialog.setAppName(getString(R.string.app_name));
            upDialog.setLogo(R.mipmap.ic_launcher);
            upDialog.show();
        }
    }

    private void showTab(Fragment fragment) {
        // Exactly one fragment stays visible, and the other of the two is hidden.
        getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .hide(fragment == homeFragment ? docFragment : homeFragment)
                .commitNow();
        // The shown tab's label turns blue (#1F7BFF) and the other turns grey (#363636).
        tvTabTemp.setTextColor(fragment == homeFragment ? Color.parseColor("#1F7BFF") : Color.parseColor("#363636"));
        tvTabDoc.setTextColor(fragment == docFragment ? Color.parseColor("#1F7BFF") : Color.parseColor("#363636"));
    }

    @Override
    public void ResumeDatas() {
        // The user is read again on each resume, so the header shows a login or logout made on
        // another screen.
        setLoginUser();
        headerView.setUser();
    }

    @Override
    public void setListener() {
        headerView.setOnHeaderListener(this);
        // Both tabs route to this activity's onClick.
        tvTabTemp.setOnClickListener(this);
        tvTabDoc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTabTemp:
                // A tap on the tab already shown fetches the templates again.
                if (homeFragment.isHidden()) {
                    showTab(homeFragment);
                } else {
                    homeFragment.Refresh();
                }
                break;
            case R.id.tvTabDoc:
                // Unlike the template tab, a second tap on the document tab only shows it again.
                showTab(docFragment);
                break;
        }
    }

    @Override
    public void onHeaderRight() {
        Jump(FolderActivity.class);
    }

    @Override
    public void onHeaderAvatar() {
        Jump(PersonActivity.class);
    }

    @Override
    public void onHeaderRightTwo() {
        intent = new Intent(this, SearchTempActivity.class);
        // Template search in category 1 with search type 6, which SearchTempActivity forwards to
        // the lists as their docType.
        intent.putExtra("categoryId", 1);
        intent.putExtra("searchType", 6);
        Jump(intent);
    }

    /**
     * Opens the app's page in the market.
     */
    @Override
    public void Up() {
        // The link is marketUrl followed by details?id= and this app's package name.
        Jump(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlStr.marketUrl + "details?id=" + getPackageName())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderEvent(FolderEventMsg folderEventMsg) {
        // Other types, such as 9001, are not handled here.
        switch (folderEventMsg.getType()) {
            case DOC_UPDATE:
                docFragment.updateDocLists(folderEventMsg.getDocId());
                break;
            case DOC_MOVE:
                docFragment.moveUpdateUI(folderEventMsg.getDocId());
                break;
            case DOC_RECOVERY:
                docFragment.recoveryUpdateUI(folderEventMsg.getDocId());
                break;
            case DOC_DELETE:
                docFragment.delDocLists(folderEventMsg.getDocId());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this window.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
