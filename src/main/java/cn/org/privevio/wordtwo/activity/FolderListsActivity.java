/*
 * Shows every folder from getFolders(true) except id 2 as a target for moving one document.
 * setDatas loads and filters the list once. A tap moves the document with DaoManager.moveDoc and
 * posts a DOC_MOVE FolderEventMsg carrying the document id, so HomeActivity's document tab can
 * update. The screen then closes.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.adapter.FolderAdapter;

import com.longtu.base.util.ToastUtils;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The folders a document (extra docId) can be moved to: 首页 and the user's folders. A tap moves
 * it, posts DOC_MOVE and closes. Titled with the extra tag.
 */
public class FolderListsActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    private RecyclerView recyclerFolders;
    private List<Folder> listFolders;
    private DaoManager daoManager;
    /**
     * 0 when the extra is missing.
     */
    private long docId;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_folder);
    }

    @Override
    public void initViews() {
        recyclerFolders = findViewById(R.id.recyclerFolders);
        // The layout carries a SwipeRefreshLayout; it is disabled because the list is loaded only
        // in setDatas.
        findViewById(R.id.swipeRefresh).setEnabled(false);
    }

    @Override
    public void initDatas() {
        setTitle(getIntent().getStringExtra("tag"));
        docId = getIntent().getLongExtra("docId", 0);
        setLoginUser();
        daoManager = DaoManager.getInstance(this);
        recyclerFolders.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setDatas() {
        listFolders = daoManager.getFolders(true);
        // The recycle bin is no target: deleting is its way in.
        for (int i = listFolders.size() - 1; i >= 0; i--) {
            if (listFolders.get(i).getID() == 2) {
                listFolders.remove(i);
            }
        }
        recyclerFolders.setAdapter(new FolderAdapter(listFolders, this, this, null));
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

    @Override
    public void OnItemClick(View v, int pos) {
        // A position outside the list is ignored, and nothing is moved.
        if (pos < 0 || pos >= listFolders.size()) {
            return;
        }
        daoManager.moveDoc(docId, listFolders.get(pos).getID());
        FolderEventMsg folderEventMsg = new FolderEventMsg();
        folderEventMsg.setType(HomeActivity.DOC_MOVE);
        folderEventMsg.setDocId(docId);
        EventBus.getDefault().post(folderEventMsg);
        ToastUtils.show(this, "移动成功");
        // The screen closes after a move; other screens learn of it only through the DOC_MOVE
        // event posted above.
        finish();
    }

    @Override
    public void OnItemLongClick(View v, int pos) {
    }
}
