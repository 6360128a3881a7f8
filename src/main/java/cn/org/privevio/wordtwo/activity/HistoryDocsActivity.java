/*
 * Lists the HistoryDocs versions the DAO keeps for one document and lets each one be recovered or
 * deleted. initDatas looks up the document and closes the screen when it is missing. setDatas then
 * loads the versions once into a HistoryDocAdapter. The more button records selectPos and opens
 * the shared DocHistoryMoreView, whose callbacks act on listDocs at that index. Recovery asks the
 * DAO and announces DOC_UPDATE with the document's id; deletion removes the row in place.
 */
package cn.org.privevio.wordtwo.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.adapter.HistoryDocAdapter;
import cn.org.privevio.wordtwo.listener.OnDocMoreListener;
import cn.org.privevio.wordtwo.listener.OnMoreListener;
import cn.org.privevio.wordtwo.view.DocHistoryMoreView;

import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.dao.HistoryDocs;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.view.EmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The kept versions of a document (extra docId), newest first; each row's more button offers
 * recover (posts DOC_UPDATE) and delete.
 */
public class HistoryDocsActivity extends BaseActivity implements OnMoreListener, OnDocMoreListener {

    private EmptyView emptyView;
    private RecyclerView recyclerDocs;
    private HistoryDocAdapter historyDocAdapter;
    private DocHistoryMoreView docHistoryMoreView;
    private List<HistoryDocs> listDocs;
    private DaoManager daoManager;
    /**
     * The document whose versions are shown; null when the extra matches no document.
     */
    private Docs doc;
    private int selectPos;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_doc);
    }

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.emptyView);
        recyclerDocs = findViewById(R.id.recyclerDocs);
        findViewById(R.id.swipeRefresh).setEnabled(false);
        // Made once and reused for every row's popup.
        docHistoryMoreView = new DocHistoryMoreView(this);
    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(this);
        doc = daoManager.getDoc(getIntent().getLongExtra("docId", 0));
        if (doc == null) {
            // finish() only schedules closing, so setDatas still runs and must check doc for null
            // itself.
            finish();
            return;
        }
        setTitle(doc.getTitle());
        emptyView.setEmptyIcon(R.mipmap.icon_empty_doc);
        emptyView.setEmptyTxt("没有历史版本");
        recyclerDocs.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setDatas() {
        if (doc == null) {
            return;
        }
        // Loaded only here; afterwards onDocDelete changes the list in place.
        listDocs = daoManager.getHistoryDocs(doc.getID());
        emptyView.setVisibility(listDocs.size() == 0 ? View.VISIBLE : View.GONE);
        historyDocAdapter = new HistoryDocAdapter(listDocs, doc.getType(), this, null, this);
        recyclerDocs.setAdapter(historyDocAdapter);
    }

    @Override
    public void ResumeDatas() {
    }

    @Override
    public void setListener() {
        docHistoryMoreView.setOnDocMoreListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClickMore(View view, int position) {
        // Positions outside the list are ignored, so selectPos indexes an existing row whenever
        // the popup opens.
        if (position < 0 || position >= listDocs.size()) {
            return;
        }
        selectPos = position;
        new XPopup.Builder(this).asCustom(docHistoryMoreView).show();
        docHistoryMoreView.setDocName(listDocs.get(selectPos).getTitle());
    }

    @Override
    public void onBannerItem(int pos) {
    }

    @Override
    public void onDocRecovery() {
        // When the DAO reports failure, no event is posted and the list stays as it is.
        if (!daoManager.recoverHistoryDoc(listDocs.get(selectPos).getID())) {
            ToastUtils.show(this, "恢复失败");
            return;
        }
        FolderEventMsg folderEventMsg = new FolderEventMsg();
        folderEventMsg.setType(HomeActivity.DOC_UPDATE);
        // The event names the document, not the recovered version; that id is what
        // DocFragment.updateDocLists receives.
        folderEventMsg.setDocId(doc.getID());
        EventBus.getDefault().post(folderEventMsg);
        ToastUtils.show(this, "恢复成功");
    }

    @Override
    public void onDocDelete() {
        // The version is deleted at once, with no confirmation, and the row is dropped from the
        // local list instead of reloading it.
        daoManager.delHistoryDoc(listDocs.get(selectPos).getID());
        listDocs.remove(selectPos);
        // Rows keep their positions as tags, so all are rebound.
        historyDocAdapter.notifyDataSetChanged();
        // Only the empty case needs the view changed, because it started hidden whenever any
        // version existed.
        if (listDocs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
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
}
