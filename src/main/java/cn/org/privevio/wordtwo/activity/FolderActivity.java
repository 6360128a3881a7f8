/*
 * Hosts a FolderFragment in rlContainer and adds a menu action for creating a folder through an
 * input dialog. On confirm, the dialog rejects an empty name and any name that already exists,
 * with its own message for folders whose ID is 2 or less. Otherwise it closes and asks DaoManager
 * to create the folder. On success it queues an ADD message, which has the fragment refresh with
 * the new ID, and posts a type 9001 FolderEventMsg carrying that ID on EventBus.
 */
package cn.org.privevio.wordtwo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.fragment.FolderFragment;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.event.FolderEventMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件夹
 */
public class FolderActivity extends BaseActivity {

    private RelativeLayout rlContainer;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FolderFragment folderFragment;
    /**
     * Holds the most recent input dialog so the confirm callback can close it.
     */
    public BasePopupView inputPopupView;
    private DaoManager daoManager;
    private Message msg;
    /**
     * Message code the handler uses to recognise a newly created folder.
     */
    private static final int ADD = 10001;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_folder);
    }

    @Override
    public void initViews() {

        rlContainer=findViewById(R.id.rlContainer);
    }

    @Override
    public void initDatas() {
        setTitle("文件夹");
        // The confirm callback uses daoManager, so it must be set here before the menu can open
        // the dialog.
        daoManager = DaoManager.getInstance(this);
        setLoginUser();
    }

    @Override
    public void setDatas() {

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        folderFragment = new FolderFragment();
        transaction.replace(R.id.rlContainer, folderFragment);
        // Allows the commit even if the state has already been saved; without this, a commit after
        // that point would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_folder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_new_folder:
                addEditDialog();
                break;
        }

        return true;
    }

    public void addEditDialog() {
        // With autoDismiss off, the dialog stays open after a rejected name so the user can retry;
        // back press cannot close it either.
        inputPopupView = new XPopup.Builder(this)
                .hasStatusBarShadow(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asInputConfirm("文件名称", null, null,
                        "文件名称", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (!StringUtils.isEmpty(text)) {
                            Folder folder = daoManager.getFolderByName(text);
                            if (folder != null) {
                                // A name matching a folder with ID 1 or 2 gets the system-name
                                // message; a match with ID 3 or higher gets the already-exists
                                // message.
                                if (folder.getID() <= 2) {
                                    ToastUtils.show(FolderActivity.this, "系统文件名称不可使用");
                                    return;
                                }
                                ToastUtils.show(FolderActivity.this, "文件名称已存在");
                                return;
                            }
                            // The dialog closes only after the name passes both checks, so if
                            // creation then fails it is already closed when the failure toast
                            // appears.
                            if (inputPopupView != null) {
                                inputPopupView.dismiss();
                            }
                            msg = new Message();
                            // A null return means creation failed; only then is the failure toast
                            // shown and no message or event sent.
                            Folder folderDb = daoManager.createFolder(text);
                            if (folderDb != null) {
                                msg.what = ADD;
                                msg.obj = folderDb;
                                // The fragment update is queued through the handler rather than
                                // run here, while the EventBus post below happens right away.
                                handler.sendMessage(msg);
                                FolderEventMsg folderEventMsg = new FolderEventMsg();
                                folderEventMsg.setType(9001);
					            folderEventMsg.setFolderId(folderDb.getID());
                                EventBus.getDefault().post(folderEventMsg);

                                ToastUtils.show(FolderActivity.this, "创建成功");
                            } else {
                                ToastUtils.show(FolderActivity.this, "创建失败");
                            }
                        } else {
                            ToastUtils.show(FolderActivity.this, "请输入文件名称");
                        }
                    }
                }, 10)
                .setConfirmText("保存")
                .show();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // Messages with any other code are ignored.
            if (message.what == ADD) {
                Folder folder = (Folder) message.obj;
                if (folder != null) {
                    if (folderFragment != null) {
                        // The fragment is refreshed with the new folder's ID; if no fragment has
                        // been created yet, nothing is updated.
                        folderFragment.updateFolders(folder.getID());
                    }
                } else {
                    return;
                }
            }
        }
    };
}
