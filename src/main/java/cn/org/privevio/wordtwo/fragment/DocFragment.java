/*
 * Shows the home list of documents read from the local database, with an optional banner header
 * above the rows, and keeps that list in step with moves, renames, deletes and restores made
 * elsewhere. Callers change listDocs first and then post a Message; the handler makes the matching
 * RecyclerView notify calls, shifting list indices by topIndex, the number of header rows before
 * the first document. testingExercise decides whether the header shows and so sets topIndex, and
 * it runs before adapter positions are rebuilt. Taps open an editor chosen by the document's type
 * code. The more-menu acts on the row stored in selectPos, and each confirm dialog is handled in
 * onDialogConfirm by the dialogType set before showDialog.
 */
package cn.org.privevio.wordtwo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.activity.FolderListsActivity;
import cn.org.privevio.wordtwo.activity.HistoryDocsActivity;
import cn.org.privevio.wordtwo.activity.LoginActivity;
import cn.org.privevio.wordtwo.activity.NotePreviewActivity;
import cn.org.privevio.wordtwo.activity.VipRechargeActivity;
import cn.org.privevio.wordtwo.activity.WebH5Activity;
import cn.org.privevio.wordtwo.adapter.DocAdapter;
import cn.org.privevio.wordtwo.listener.OnDocMoreListener;
import cn.org.privevio.wordtwo.listener.OnMoreListener;
import cn.org.privevio.wordtwo.view.DocMoreView;

import com.longtu.base.util.FileUtils;
import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.telririx.doclib.activity.BaseActivity;
import com.telririx.doclib.activity.DocEditorActivity;
import com.telririx.doclib.activity.DoodleActivity;
import com.telririx.doclib.activity.KdocsActivity;
import com.telririx.doclib.activity.XlsxEditorActivity;
import com.telririx.doclib.bean.BannerListsBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.fragment.BaseFragment;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.FileDocUtils;
import com.telririx.doclib.utils.KeyUtils;
import com.telririx.doclib.utils.SendUtils;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;
import com.telririx.doclib.view.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own refresh, row-click, more-button and more-menu listener, so the adapter and
 * docMoreView call back into the methods below.
 */
public class DocFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener, OnMoreListener, OnDocMoreListener {

    private EmptyView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerDocs;
    private DocAdapter docAdapter;
    private List<Docs> listDocs;
    /**
     * doc holds the record last re-read by updateDocLists; newDoc holds the record found by
     * testNewDoc, which the dialogType 3 branch of onDialogConfirm later opens.
     */
    private Docs doc, newDoc;

    /**
     * An index into listDocs, not an adapter position. onClickMore sets it, and every more-menu
     * action and onDialogConfirm read it, so it must be checked against the list size before use.
     */
    private int selectPos;//当前选择的Doc
    private DaoManager daoManager;
    public BasePopupView inputPopupView;
    /**
     * Message codes for the handler. They stay distinct from 1, which onSuccess uses for banner
     * responses.
     */
    private static final int ADD = 10001;
    private static final int UPDATE = 10002;
    private static final int DEL = 10003;
    private static final int NEWDOCTEST = 10004;
    private static final int GOEDIT = 10005;

    private DocMoreView docMoreView;
    /**
     * Guards against double taps. OnItemClick sets it before opening an editor, and the GOEDIT
     * message clears it 500 ms later.
     */
    private boolean isGoEdit = false;
    /**
     * Shared slot for outgoing messages. A new Message is built before each send because a queued
     * Message cannot be sent a second time.
     */
    private Message msg;

    /**
     * Passed as the argument of the bannerLists request in getBannerLists.
     */
    private int bannerId = 6;//首页大图
    private BannerListsBean bannerListsBean;
    private List<String> bannerLists;

    private boolean isShowExercise = false;//是否显示新课标
    /**
     * Is 1 while the exercise header row is shown and 0 otherwise. List index i is shown at
     * adapter position i + topIndex.
     */
    private int topIndex = 0;

    /**
     * Built with no Looper, so it runs on the thread that creates the fragment. All adapter notify
     * calls go through it, after the list has been changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                //获取首页大图
                case 1:
                    // The banner response that onSuccess forwards. Only a stateCode of 0 with
                    // non-null data updates the header.
                    bannerListsBean = (BannerListsBean) message.obj;
                    if (bannerListsBean != null && bannerListsBean.getStateCode() == 0 && bannerListsBean.getData() != null) {
                        setBannerLists();
                    }
                    break;
                //添加文档
                case ADD:
                    // This local hides the doc field. For ADD, unlike UPDATE and DEL, the list
                    // change itself happens here rather than in the caller.
                    Docs doc = (Docs) message.obj;
                    if (doc == null) {
                        return;
                    }
                    //添加到列表的前面
                    listDocs.add(0, doc);
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The new record is list index 0, which is adapter position topIndex. The
                    // range refresh rebinds the rows pushed down by the insert.
                    docAdapter.notifyItemInserted(topIndex);
                    recyclerDocs.scrollToPosition(topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex, listDocs.size());

                    //添加了第一条数据后，重新获取豆包列表，因为隐藏了
                    if (listDocs.size() == 1) {
                        // testingExercise needs a non-empty list, so the header can only turn on
                        // after the first document arrives. It runs after the insert and may raise
                        // topIndex from 0 to 1.
                        testingExercise();//检查是否显示
                        if (bannerLists != null && bannerLists.size() > 0 && bannerListsBean != null) {
                            docAdapter.setBannerLists(bannerLists, isShowExercise);
                        }
                    }
                    break;
                case UPDATE:
                    //移动到最前面
                    int fromIndex = message.arg1 + topIndex;
                    int toIndex = topIndex;
                    if (fromIndex > toIndex) {
                        docAdapter.notifyItemMoved(fromIndex, toIndex);
                    }
                    recyclerDocs.scrollToPosition(topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex, listDocs.size());
                    break;
                case DEL:
                    // arg1 is the list index already removed by the caller. For example, with
                    // index 2 and topIndex 1, adapter position 3 is removed.
                    int pos = message.arg1;
                    docAdapter.notifyItemRemoved(pos + topIndex);
                    docAdapter.notifyItemRangeChanged(topIndex, listDocs.size());
                    // With an empty list, testingExercise sets isShowExercise to false and
                    // topIndex to 0, and the banner list is passed again without the header.
                    if (listDocs.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        //查看是否显示豆包
                        testingExercise();
                        if (bannerLists != null && bannerLists.size() > 0 && bannerListsBean != null) {
                            docAdapter.setBannerLists(bannerLists, isShowExercise);
                        }
                    }
                    break;
                //new doc test
                case NEWDOCTEST:
                    // Posted 300 ms after initDatas, so the unsaved-document check runs after the
                    // first list load.
                    testNewDoc();
                    break;
                case GOEDIT:
                    isGoEdit = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds bannerLists from the image URLs in the response's data order, the same order
     * onBannerItem indexes by pos. If the adapter does not exist yet, setDocLists hands it the
     * list later.
     */
    private void setBannerLists() {
        if (bannerListsBean == null && bannerListsBean.getData() == null) {
            return;
        }
        int size = bannerListsBean.getData().size();
        bannerLists = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            bannerLists.add(bannerListsBean.getData().get(i).getImgUrl());
        }
        testingExercise();//检查是否显示
        if (docAdapter != null) {
            if (bannerLists.size() > 0) {
                docAdapter.setBannerLists(bannerLists, isShowExercise);
            }
        }
    }

    /**
     * Resets the flag first, so any failed condition hides the header. It needs all of these: the
     * V1Code ecode of 1, a logged-in user, UserContants.verCode no greater than the stored
     * version, at least one document, and loaded banners. topIndex is then derived from the
     * result.
     */
    private void testingExercise() {
        //是否显示新课标
        isShowExercise = false;
        if (UserContants.appBean != null && UserContants.appBean.getV1Code() != null && UserContants.appBean.getV1Code().getEcode() == 1) {
            if (UserContants.userBean != null && UserContants.verCode <= SharedUtils.getVersion(getContext())) {
                //有用户，也有文档
                if (listDocs != null && listDocs.size() > 0 && bannerLists != null && bannerLists.size() > 0 && bannerListsBean != null && bannerListsBean.getData() != null) {
                    isShowExercise = true;
                }
            }
        }

        topIndex = (isShowExercise) ? 1 : 0;
    }

    @Override
    public void setContentView() {
        // Tells the base fragment which layout to inflate into view before initViews runs.
        layout = R.layout.fragment_doc;
    }

    @Override
    public void initViews() {

        emptyView = view.findViewById(R.id.emptyView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerDocs = view.findViewById(R.id.recyclerDocs);

        // A single popup content view, reused for every more-menu opening. setListener attaches
        // this fragment as its listener.
        docMoreView = new DocMoreView(getActivity());
    }

    @Override
    public void initDatas() {

        // userBean is a base-class field, seeded here from the global user.
        userBean = UserContants.userBean;
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyIcon(R.mipmap.icon_empty_doc);
        emptyView.setEmptyTxt("没有文档");

        daoManager = DaoManager.getInstance(getActivity());

        //设置刷新距离
        swipeRefresh.setProgressViewOffset(false, 0, 150);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDocs.setLayoutManager(linearLayoutManager);
        recyclerDocs.setItemAnimator(new DefaultItemAnimator());

        // Delays the check so it runs after setDatas has filled the list.
        handler.sendEmptyMessageDelayed(NEWDOCTEST, 300);
    }

    /**
     * 测试是否有新文档未保存
     */
    private void testNewDoc() {
        // A dialog appears only if three things hold. First, the record has status 0 or its file
        // is missing. Second, it has no cloud id, or it has a positive cloud id with syncStatus 1.
        // Third, either a user is logged in and owns it, or its userId is 0. Because && binds
        // tighter than ||, the last test reads as (logged in and owner) or userId 0. Any exception
        // while building the path ends the check with no dialog.
        newDoc = daoManager.getNewDoc();
        if (newDoc != null) {
            try {
                String docSuffix = KeyUtils.getDocSuffix(newDoc.getType());
                String docPrefix = KeyUtils.getDocPrefix(newDoc.getType());
                String doc_path = newDoc.getFile().getRootFile().getBasePath() + "user_" + DaoManager.userId + "/" + newDoc.getDocTitle() + docSuffix;
                //判断本地是否存在，是否入库
                if ((newDoc.getStatus() == 0 || !FileUtils.isFileExist(doc_path)) && (newDoc.getCloudId() == null || (newDoc.getCloudId() > 0 && newDoc.getSyncStatus() == 1)) && (UserContants.userBean != null && DaoManager.userId == newDoc.getUserId() || newDoc.getUserId() == 0)) {
                    // dialogType 3 tells onDialogConfirm to open newDoc in its editor.
                    dialogType = 3;
                    showDialog("保存提醒", "系统检查“" + newDoc.getTitle() + "”" + docPrefix + "未保存，请保存防止数据丢失！", null, "查看", 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 在主线程刷新首页列表
     */
    public void updateJqDocs() {
        try {
            // getActivity() is null once the fragment is detached. The exception that follows is
            // caught, so no refresh happens then.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDocLists();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * setDocLists
     */
    private void setDocLists() {
        // Argument 1L is the same folder id that updateDocLists checks to decide whether a
        // document belongs on this list.
        listDocs = daoManager.getDocLists(1L);
        //查看是否显示豆包
        testingExercise();
        // A null result becomes an empty list, so later size checks and getDocPos never meet null.
        if (listDocs == null) {
            listDocs = new ArrayList<>();
        }
        //设置空布局
        if (listDocs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Runs again after the null replacement, so isShowExercise matches the final list before
        // the adapter is built.
        testingExercise();//检查是否显示

        // A new adapter replaces the old one on each reload. The banner is passed only after a
        // response has filled both banner fields; otherwise the header is off.
        if (bannerListsBean != null && bannerLists != null) {
            docAdapter = new DocAdapter(listDocs, getActivity(), this, this, bannerLists, isShowExercise);
        } else {
            docAdapter = new DocAdapter(listDocs, getActivity(), this, this, null, false);
        }
        recyclerDocs.setAdapter(docAdapter);
    }

    @Override
    public void setDatas() {
        // The list loads at once, and the banner request follows 300 ms later. Its result reaches
        // the existing adapter through handler case 1 and setBannerLists.
        setDocLists();
        getBannerLists();
    }

    /**
     * 获取首页大图
     */
    private void getBannerLists() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request is made only when the ecode flag is 1, the same flag testingExercise
                // needs. Request code 0 brings the response back through onSuccess.
                if (UserContants.appBean != null && UserContants.appBean.getV1Code() != null && UserContants.appBean.getV1Code().getEcode() == 1) {
                    Call<BannerListsBean> call = apiAskService.bannerLists(bannerId);
                    sendParams(call, 0);
                }
            }
        }, 300);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        docMoreView.setOnDocMoreListener(this);
    }

    @Override
    public void ResumeDatas() {
        // Each resume checks whether the account changed.
        changeUser();
    }

    /**
     * onResume查看是否切换了账号
     */
    public void changeUser() {
        // Empties the list and the adapter at once so the old account's documents vanish, then
        // reloads from the database 100 ms later for the current user.
        if (isChangeUser()) //判断用户id是否改变，id改变时，执行
        {
            listDocs.clear();
            docAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDocLists();
                }
            }, 100);

        }
    }

    /**
     * del lists
     */
    public void delDocLists(long docID) {
        // Ids of 0 or less, and ids not on the list, are ignored. The record is removed before DEL
        // is posted, so the handler sees the new size.
        if (docID > 0) {
            int pos = getDocPos(docID);
            if (pos > -1) {
                listDocs.remove(pos);
                msg = new Message();
                msg.arg1 = pos;
                msg.what = DEL;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 移动文件更新，如果在桌面，更新桌面文件，不在桌面，在文件夹内移除
     *
     * @param docId
     */
    public void moveUpdateUI(long docId) {
        // updateDocLists decides between moving the row to the top and removing it, based on the
        // record's current folder.
        updateDocLists(docId);
    }

    /**
     * 恢复删除文件回到首页
     *
     * @param docId
     */
    public void recoveryUpdateUI(long docId) {
        updateDocLists(docId);
    }

    /**
     * updateDocLists
     */
    public void updateDocLists(long docID) {
        // Re-reads the record from the database, then acts on where it sits. If it is listed and
        // in folder 1, the fresh copy moves to the top. If it is listed in another folder, it is
        // removed. If it is unlisted and in folder 1, it is added. If it is unlisted elsewhere, or
        // missing from the database, nothing happens.
        if (docID > 0) {
            //更新数据库
            doc = daoManager.getDoc(docID);
            if (doc != null) {
                //查看列表是否有此数据
                int pos = getDocPos(docID);
                msg = new Message();
                //移动到首页
                if (pos > -1) {
                    //首页
                    if (doc.getFolderId() == 1) {
                        listDocs.add(0, doc);
                        // Adding at 0 shifts the stale copy from pos to pos + 1. For example, old
                        // index 2 becomes 3 and is then removed.
                        listDocs.remove(pos + 1);
                        msg.what = UPDATE;
                        msg.arg1 = pos;
                        handler.sendMessage(msg);
                    } else {
                        //移除此列表数据
                        listDocs.remove(pos);
                        // Replaces the Message created above, which is left unsent on this branch.
                        msg = new Message();
                        msg.arg1 = pos;
                        msg.what = DEL;
                        handler.sendMessage(msg);
                    }
                } else {
                    //移到首页
                    if (doc.getFolderId() == 1) {
                        msg.what = ADD;
                        msg.obj = doc;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * get docOLD Position
     *
     * @param docID
     * @return
     */
    private int getDocPos(long docID) {
        // A linear search by id that returns the first match, or -1 when the id is absent.
        int size = listDocs.size();
        for (int i = 0; i < size; i++) {
            if (listDocs.get(i).getID() == docID) {
                return i;
            }
        }
        return -1;
    }

    /**
     * OnRefreshListener
     */
    @Override
    public void onRefresh() {
        // After 500 ms, reloads from the database and rebuilds the adapter, then stops the
        // spinner.
        handler.postDelayed(new Runnable() {
            public void run() {
                //重新加载数据
                setDocLists();
                //停止刷新
                swipeRefresh.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * RecyclerView item Click
     */
    @Override
    public void OnItemClick(View view, int position) {

        // A tap while an editor is opening is dropped until GOEDIT clears the flag.
        if (isGoEdit) {
            return;
        }

        if (position < 0 || position >= listDocs.size()) {
            return;
        }

        //登录检测
        if (listDocs.get(position).getType() == 6 ||
                listDocs.get(position).getType() == 4 ||
                listDocs.get(position).getType() == 2 ||
                listDocs.get(position).getType() == 8) {
            // Types 6, 4, 2 and 8 open KdocsActivity below. They need a logged-in user and a cloud
            // setting other than 0 before any other step.
            setLoginUser();
            if (UserContants.userBean == null) {
                login(LoginActivity.class);
                return;
            } else if (SharedUtils.getCloud(getActivity()) == 0) {
                ((BaseActivity) getActivity()).noCloud();
                return;
            }
        }

        // Set before the jump, so a second tap within 500 ms is ignored.
        isGoEdit = true;
        handler.sendEmptyMessageDelayed(GOEDIT, 500);

        //存入历史新建记录
        daoManager.saveHistoryDoc(listDocs.get(position));
        // Every open is saved by saveHistoryDoc first. A non-empty update type for the document's
        // type is also reported through the activity's addHandle.
        String updateType = KeyUtils.getUpdateType(listDocs.get(position).getType());
        if (!StringUtils.isEmpty(updateType)) {
            ((BaseActivity) getActivity()).addHandle(updateType);
        }

        // Type 1 opens XlsxEditorActivity, 3 or 7 opens DocEditorActivity, 9 opens DoodleActivity,
        // and 6, 4, 2 or 8 opens KdocsActivity. Any other type opens nothing, though history is
        // still saved and isGoEdit still set.
        if (listDocs.get(position).getType() == 1) {
            intent = new Intent(getActivity(), XlsxEditorActivity.class);
            // Fixed theme color components and an alpha value go to the spreadsheet editor.
            // onDialogConfirm passes the same values.
            intent.putExtra("themeR", 31);
            intent.putExtra("themeG", 187);
            intent.putExtra("themeB", 125);
            intent.putExtra("themeA", 0.15f);
            intent.putExtra("docId", listDocs.get(position).getID());
            Jump(intent);
        } else if (listDocs.get(position).getType() == 3 || listDocs.get(position).getType() == 7) {
            intent = new Intent(getActivity(), DocEditorActivity.class);
            intent.putExtra("docId", listDocs.get(position).getID());
            Jump(intent);
        } else if (listDocs.get(position).getType() == 9) {
            intent = new Intent(getActivity(), DoodleActivity.class);
            intent.putExtra("docId", listDocs.get(position).getID());
            Jump(intent);
        } else if (listDocs.get(position).getType() == 6 || listDocs.get(position).getType() == 4 || listDocs.get(position).getType() == 2 || listDocs.get(position).getType() == 8) {
            intent = new Intent(getActivity(), KdocsActivity.class);
            intent.putExtra("docId", listDocs.get(position).getID());
            Jump(intent);
        }
    }

    //long click
    @Override
    public void OnItemLongClick(View view, int position) {

    }

    //click more
    @Override
    public void onClickMore(View view, int selectPos) {
        // Stores the index before the popup shows, so the menu actions act on this row. The name
        // is set on the reused view after show.
        if (selectPos < 0 || selectPos >= listDocs.size()) {
            return;
        }

        this.selectPos = selectPos;
        new XPopup.Builder(getActivity())
                .asCustom(docMoreView)
                .show();

        docMoreView.setDocName(listDocs.get(this.selectPos).getTitle());
    }

    //加号
    @Override
    public void onClick(View view) {

    }

    //大图
    @Override
    public void onBannerItem(int pos) {

        // pos indexes the response data in the same order as bannerLists, and out-of-range values
        // are ignored.
        if (bannerListsBean == null || bannerListsBean.getData() == null || bannerListsBean.getData().size() <= pos || pos < 0) {
            return;
        }

        //跳转
        if (bannerListsBean.getData().get(pos).getType() == 1) {
            // Type 1 opens the URL in WebH5Activity with "?name=" and the app name added. An empty
            // URL does nothing. Type 6 opens VipRechargeActivity after login, and other types are
            // ignored.
            if (!StringUtils.isEmpty(bannerListsBean.getData().get(pos).getUrl())) {
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", bannerListsBean.getData().get(pos).getUrl() + "?name=" + getString(R.string.app_name));
                Jump(intent);
            }
        } else if (bannerListsBean.getData().get(pos).getType() == 6) {
            //去会员页面
            setLoginUser();
            if (UserContants.userBean == null) {
                login(LoginActivity.class);
                return;
            } else {
                Jump(VipRechargeActivity.class);
            }
        }
    }

    //移动
    @Override
    public void onDocMove() {
        // Login is checked before the index, so a logged-out user is sent to login even with a
        // stale selectPos.
        setLoginUser();
        if (UserContants.userBean == null) {
            login(LoginActivity.class);
            return;
        }
        //移动到文件夹
        if (selectPos <= -1 || selectPos >= listDocs.size()) {
            return;
        }

        intent = new Intent(getActivity(), FolderListsActivity.class);
        intent.putExtra("docId", listDocs.get(selectPos).getID());
        intent.putExtra("tag", "移动");
        Jump(intent);
    }

    //分享
    @Override
    public void onDocShare() {
        // The checks run in order: login, then VIP status, then the index.
        setLoginUser();
        if (UserContants.userBean == null) {
            login(LoginActivity.class);
            return;
        }
        if (!((BaseActivity) getActivity()).isVip()) {
            ((BaseActivity) getActivity()).showVipDialog("此功能VIP用户独享", "S");
            return;
        }
        if (selectPos <= -1 || selectPos >= listDocs.size()) {
            return;
        }
        try {
            //已同步到云端的笔记，直接预览
            if (listDocs.get(selectPos).getCloudId() != null && listDocs.get(selectPos).getCloudId() > 0
                    && listDocs.get(selectPos).getSyncStatus() == 0 && listDocs.get(selectPos).getType() == 3) {
                // A note of type 3 with a positive cloud id and syncStatus 0 is previewed through
                // NotePreviewActivity with type 1 instead of being shared as a file.
                intent = new Intent(getActivity(), NotePreviewActivity.class);
                intent.putExtra("docId", listDocs.get(selectPos).getID());
                intent.putExtra("type", 1);
                Jump(intent);
                return;
            }
            String docSuffix = KeyUtils.getDocSuffix(listDocs.get(selectPos).getType());
            String docPrefix = KeyUtils.getDocPrefix(listDocs.get(selectPos).getType());
            String doc_path = listDocs.get(selectPos).getFile().getRootFile().getBasePath() + "/user_" + listDocs.get(selectPos).getUserId() + "/" + listDocs.get(selectPos).getDocTitle() + docSuffix;
            // Sharing needs a status other than 0 and an existing file at doc_path. Otherwise
            // dialog 2 asks the user to open and save it first.
            if (listDocs.get(selectPos).getStatus() != 0 && FileUtils.isFileExist(doc_path)) {
                setLoginUser();
                if (UserContants.userBean == null || DaoManager.userId <= 0) {
                    return;
                }
                //清空分享目录后复制一份再分享
                String shareDir = getActivity().getExternalFilesDir(null) + "/share/doc/";
                if (!FileUtils.isFolderExist(shareDir)) {
                    FileUtils.makeDirs(shareDir);
                }
                FileDocUtils.deleteFile(new File(shareDir));
                // A millisecond-timestamp subfolder gives each share its own folder, so the copy
                // keeps the document's own file name.
                String shareTimeDir = shareDir + System.currentTimeMillis() + "/";
                if (!FileUtils.isFolderExist(shareTimeDir)) {
                    FileUtils.makeDirs(shareTimeDir);
                }
                String sharePath = shareTimeDir + listDocs.get(selectPos).getDocTitle() + docSuffix;
                if (FileUtils.isFileExist(doc_path)) {
                    FileUtils.copyFile(doc_path, sharePath);
                    File file = new File(sharePath);
                    SendUtils.sendDocShare(getActivity(), file);
                    String shareType = KeyUtils.getShareType(listDocs.get(selectPos).getType());
                    if (!StringUtils.isEmpty(shareType)) {
                        ((BaseActivity) getActivity()).addHandle(shareType);
                    }
                }
            } else {
                // On confirm, dialogType 2 re-runs OnItemClick for selectPos, which opens the
                // document for saving.
                dialogType = 2;
                showDialog("操作提醒", "当前" + docPrefix + "未保存，请先保存！", null, "查看", 0);
            }
        } catch (Exception e) {
        }
    }

    //重命名
    @Override
    public void onDocRename() {
        // Unlike move, share and history, rename asks for no login.
        if (selectPos <= -1 || selectPos >= listDocs.size()) {
            return;
        }
        if (listDocs.get(selectPos) == null) {
            return;
        }
        addEditDialog();
    }

    //历史版本
    @Override
    public void onDocHistory() {
        // Login is checked before the index, as in onDocMove.
        setLoginUser();
        if (UserContants.userBean == null) {
            login(LoginActivity.class);
            return;
        }
        if (selectPos <= -1 || selectPos >= listDocs.size()) {
            return;
        }
        if (listDocs.get(selectPos) == null) {
            return;
        }

        intent = new Intent(getActivity(), HistoryDocsActivity.class);
        intent.putExtra("docId", listDocs.get(selectPos).getID());
        Jump(intent);

    }

    //恢复
    @Override
    public void onDocRecovery() {

    }

    //删除
    @Override
    public void onDocDelete() {
        // The confirm uses a red button. onDialogConfirm does the actual delete through dialogType
        // 1.
        if (selectPos <= -1 || selectPos >= listDocs.size()) {
            return;
        }
        if (listDocs.get(selectPos) == null) {
            return;
        }

        dialogType = 1;
        showDialog("删除提醒", "确定要删除此" + KeyUtils.getDocPrefix(listDocs.get(selectPos).getType()), null, "删除", R.color.color_red);
    }

    /**
     * dialog confirm
     */
    @Override
    protected void onDialogConfirm() {
        //删除
        if (dialogType == 1) {
            // The record is recycled in the database, then removed from the list. selectPos still
            // holds the removed index, which is the position DEL needs.
            daoManager.recycleDoc(listDocs.get(selectPos).getID());
            listDocs.remove(selectPos);
            ToastUtils.show(getActivity(), "删除成功");
            msg = new Message();
            msg.arg1 = selectPos;
            msg.what = DEL;
            handler.sendMessage(msg);
        } else if (dialogType == 2) {
            // Re-entering OnItemClick applies its login, cloud and double-tap checks again.
            OnItemClick(null, selectPos);
        } else if (dialogType == 3) {
            // Repeats the type dispatch of OnItemClick for newDoc. It skips saveHistoryDoc and
            // isGoEdit, and for types 6, 4, 2 and 8 checks only the cloud setting, not login.
            if (newDoc != null) {
                String updateType = KeyUtils.getUpdateType(newDoc.getType());
                if (!StringUtils.isEmpty(updateType)) {
                    ((BaseActivity) getActivity()).addHandle(updateType);
                }
                if (newDoc.getType() == 1) {
                    intent = new Intent(getActivity(), XlsxEditorActivity.class);
                    intent.putExtra("themeR", 31);
                    intent.putExtra("themeG", 187);
                    intent.putExtra("themeB", 125);
                    intent.putExtra("themeA", 0.15f);
                    intent.putExtra("docId", newDoc.getID());
                    Jump(intent);
                } else if (newDoc.getType() == 3 || newDoc.getType() == 7) {
                    intent = new Intent(getActivity(), DocEditorActivity.class);
                    intent.putExtra("docId", newDoc.getID());
                    Jump(intent);
                } else if (newDoc.getType() == 9) {
                    intent = new Intent(getActivity(), DoodleActivity.class);
                    intent.putExtra("docId", newDoc.getID());
                    Jump(intent);
                } else if (newDoc.getType() == 6 || newDoc.getType() == 4 || newDoc.getType() == 2 || newDoc.getType() == 8) {
                    if (SharedUtils.getCloud(getActivity()) == 0) {
                        ((BaseActivity) getActivity()).noCloud();
                        return;
                    }
                    intent = new Intent(getActivity(), KdocsActivity.class);
                    intent.putExtra("docId", newDoc.getID());
                    Jump(intent);
                }
            }
        }
    }

    /**
     * add edit dialog
     */
    public void addEditDialog() {
        // autoDismiss(false) keeps the popup open when a name is rejected. It is dismissed only
        // after a valid title is saved.
        String name = KeyUtils.getDocPrefix(listDocs.get(selectPos).getType());
        inputPopupView = new XPopup.Builder(getActivity())
                .hasStatusBarShadow(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asInputConfirm(name + "名称", null,
                        listDocs.get(selectPos).getTitle(), name + "名称",
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                if (!StringUtils.isEmpty(text)) {
                                    //查看是否重名
                                    Docs docOld = daoManager.getDocByTitle(text, KeyUtils.getDocTypes(listDocs.get(selectPos).getType()));
                                    if (docOld != null) {
                                        if (!Objects.equals(docOld.getID(), listDocs.get(selectPos).getID())) {
                                            ToastUtils.show(getActivity(), name + "名称已存在");
                                        } else {
                                            ToastUtils.show(getActivity(), name + "名称未改变");
                                        }

                                        return;
                                    }
                                    if (inputPopupView != null) {
                                        inputPopupView.dismiss();
                                    }

                                    // After the title is saved, updateDocLists re-reads the
                                    // record, so the renamed row moves to the top with its new
                                    // title.
                                    daoManager.saveDocTitle(listDocs.get(selectPos).getID(), text);
                                    updateDocLists(listDocs.get(selectPos).getID());
                                    ToastUtils.show(getActivity(), "保存成功");
                                } else {
                                    ToastUtils.show(getActivity(), "请输入" + name + "名称");
                                }
                            }
                        }, 20).setConfirmText("保存")
                .show();
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        // The base handling runs first. Only a BannerListsBean body sets what to 1; any other body
        // keeps what at 0 and falls to the handler's default.
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof BannerListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
