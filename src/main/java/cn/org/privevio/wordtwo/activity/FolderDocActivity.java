/*
 * Lists the Docs rows the DAO holds for one folder id and routes taps and row menus either to
 * editors or to DAO changes. initDatas reads the folder id and title. Every resume or
 * pull-to-refresh calls setDocLists, which replaces listDocs and builds a new DocAdapter over it.
 * A tap indexes listDocs to choose an editor. The more button stores the row in selectPos and
 * opens the shared DocRecyMoreView popup, whose recover and delete callbacks read listDocs at that
 * index. Recovering also posts a FolderEventMsg so HomeActivity can update its document tab.
 */
package cn.org.privevio.wordtwo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.adapter.DocAdapter;
import cn.org.privevio.wordtwo.listener.OnDocMoreListener;
import cn.org.privevio.wordtwo.listener.OnMoreListener;
import cn.org.privevio.wordtwo.view.DocRecyMoreView;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.activity.DocEditorActivity;
import com.telririx.doclib.activity.DoodleActivity;
import com.telririx.doclib.activity.KdocsActivity;
import com.telririx.doclib.activity.XlsxEditorActivity;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.KeyUtils;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;
import com.telririx.doclib.view.EmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The documents of one folder (extra folderId), newest first, reloaded on resume. A tap opens a
 * document as the home list does. In the recycle bin (2) the more button offers recover (back to
 * the home list) and delete for good; in other folders the rows have no more button.
 */
public class FolderDocActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener, OnMoreListener, OnDocMoreListener {

    private EmptyView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerDocs;
    private DocRecyMoreView docRecyMoreView;
    /**
     * Replaced as a whole by setDocLists, never edited in place; every position handed to the
     * click callbacks indexes this list.
     */
    private List<Docs> listDocs;
    private DaoManager daoManager;
    private long folderId;
    /**
     * Row chosen when the more popup opened; onDocRecovery and onDocDelete both read listDocs at
     * this index.
     */
    private int selectPos;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_doc);
    }

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.emptyView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerDocs = findViewById(R.id.recyclerDocs);
        // One popup view, made once and shown again for each row; its listener is attached in
        // setListener.
        docRecyMoreView = new DocRecyMoreView(this);
    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(this);
        // A missing extra gives 0; when no folder matches, getFolder's null result leaves the
        // title empty.
        folderId = getIntent().getLongExtra("folderId", 0);
        Folder folder = daoManager.getFolder(folderId);
        setTitle(folder == null ? "" : folder.getName());
        emptyView.setEmptyIcon(R.mipmap.icon_empty_doc);
        emptyView.setEmptyTxt("没有文档");
        recyclerDocs.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setDatas() {
    }

    /**
     * Documents or the user may have changed on other screens, so the list is loaded on every
     * resume.
     */
    @Override
    public void ResumeDatas() {
        setLoginUser();
        setDocLists();
    }

    private void setDocLists() {
        listDocs = daoManager.getDocLists(folderId);
        // The empty view is shown only when the folder has no documents.
        emptyView.setVisibility(listDocs.size() == 0 ? View.VISIBLE : View.GONE);
        // Only folder 2 passes this activity as the more listener, so rows in other folders get
        // null there; a fresh adapter is built on each reload.
        recyclerDocs.setAdapter(new DocAdapter(listDocs, this, this, folderId == 2 ? this : null, null, false));
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        docRecyMoreView.setOnDocMoreListener(this);
    }

    @Override
    public void onRefresh() {
        setDocLists();
        // The reload above runs synchronously, so the spinner can stop right away.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Opens the document in its editor by type, as DocFragment does: cloud types need a user and
     * the cloud switched on; a version of the file is kept first.
     */
    @Override
    public void OnItemClick(View view, int position) {
        Docs doc = listDocs.get(position);
        int type = doc.getType();
        // Types 2, 4, 6 and 8 open in KdocsActivity. Without a user the login screen opens, and
        // with the cloud setting at 0 noCloud runs; both return before any version is kept.
        if (type == 2 || type == 4 || type == 6 || type == 8) {
            if (UserContants.userBean == null) {
                Jump(LoginActivity.class);
                return;
            } else if (SharedUtils.getCloud(this) == 0) {
                noCloud();
                return;
            }
            // intent is the field inherited from BaseActivity; each branch fills it and it is sent
            // at the end.
            intent = new Intent(this, KdocsActivity.class);
        } else if (type == 1) {
            intent = new Intent(this, XlsxEditorActivity.class);
            // XlsxEditorActivity receives its theme colour as separate red, green and blue values
            // plus a float alpha.
            intent.putExtra("themeR", 31);
            intent.putExtra("themeG", 187);
            intent.putExtra("themeB", 125);
            intent.putExtra("themeA", 0.15f);
        } else if (type == 3 || type == 7) {
            intent = new Intent(this, DocEditorActivity.class);
        } else if (type == 9) {
            intent = new Intent(this, DoodleActivity.class);
        } else {
            // Any other type returns here, so nothing is saved to history and nothing opens.
            return;
        }
        // The version is saved before the editor starts, so it holds the document as it was before
        // editing.
        daoManager.saveHistoryDoc(doc);
        // Types whose update type is empty skip addHandle.
        String updateType = KeyUtils.getUpdateType(type);
        if (!StringUtils.isEmpty(updateType)) {
            addHandle(updateType);
        }
        intent.putExtra("docId", doc.getID());
        Jump(intent);
    }

    @Override
    public void OnItemLongClick(View view, int position) {
    }

    @Override
    public void onClickMore(View view, int position) {
        selectPos = position;
        // The popup is shown first and then given the row's title; because the same view is
        // reused, the name must be set on every open.
        new XPopup.Builder(this).asCustom(docRecyMoreView).show();
        docRecyMoreView.setDocName(listDocs.get(position).getTitle());
    }

    @Override
    public void onBannerItem(int pos) {
    }

    /**
     * Back to the home list, which is told to show it again.
     */
    @Override
    public void onDocRecovery() {
        long docId = listDocs.get(selectPos).getID();
        // Folder 1 is the home list; the document leaves this folder, which is why the list is
        // reloaded below.
        daoManager.moveDoc(docId, 1);
        FolderEventMsg folderEventMsg = new FolderEventMsg();
        folderEventMsg.setType(HomeActivity.DOC_RECOVERY);
        folderEventMsg.setDocId(docId);
        // HomeActivity receives this on the main thread and hands the id to
        // DocFragment.recoveryUpdateUI.
        EventBus.getDefault().post(folderEventMsg);
        ToastUtils.show(this, "恢复成功");
        setDocLists();
    }

    /**
     * For good, with its file and versions, after a confirmation.
     */
    @Override
    public void onDocDelete() {
        final Docs doc = listDocs.get(selectPos);
        // doc is captured as final, so the positive button deletes the document chosen when the
        // dialog opened even if selectPos changes meanwhile; cancelling does nothing.
        showDialog("删除提醒", "确定要彻底删除此" + KeyUtils.getDocPrefix(doc.getType()), null, "删除", R.color.color_red, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                daoManager.delDoc(doc.getID());
                ToastUtils.show(FolderDocActivity.this, "删除成功");
                // Reloading drops the deleted row and shows the empty view if it was the last one.
                setDocLists();
            }
        });
    }

    @Override
    public void onDocMove() {
    }

    @Override
    public void onDocShare() {
    }

    @Override
    public void onDocRename() {
    }

    @Override
    public void onDocHistory() {
    }

    @Override
    public void onClick(View v) {
    }
}
