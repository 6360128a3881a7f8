/*
 * Shows the user's folders from DaoManager in a list with pull-to-refresh, an empty placeholder
 * and a per-item menu for rename and delete. A full reload re-reads the database and attaches a
 * fresh adapter. Single changes (create, rename, delete, or a call to updateFolders) post a
 * Message to the handler, which sends the matching adapter notifications. For rename and delete
 * the caller edits listFolders before posting; for add the handler inserts the folder itself.
 * Create and rename share one input popup, and selectPos tells them apart.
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
import cn.org.privevio.wordtwo.activity.FolderDocActivity;
import cn.org.privevio.wordtwo.adapter.FolderAdapter;
import cn.org.privevio.wordtwo.listener.OnFolderMoreListener;
import cn.org.privevio.wordtwo.listener.OnMoreListener;
import cn.org.privevio.wordtwo.view.FolderMoreView;

import com.longtu.base.util.StringUtils;
import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.fragment.BaseFragment;
import com.telririx.doclib.listener.OnRecyclerViewItemClickListener;
import com.telririx.doclib.utils.UserContants;
import com.telririx.doclib.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener, OnMoreListener, OnFolderMoreListener {
	private SwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerFolders;
	private EmptyView emptyView;
	private FolderAdapter folderAdapter;
	private FolderMoreView folderMoreView;
	private List<Folder> listFolders;
	private DaoManager daoManager;
	/**
	 * -1 means no folder selected, which the input popup treats as create mode; onClickMore sets
	 * it to the index that rename and delete act on.
	 */
	private int selectPos = -1;
	public BasePopupView inputPopupView;
	/**
	 * Handler message codes; UPDATE and DEL are 10002 and 10003.
	 */
	private static final int ADD = 10001;
	private static final int UPDATE = ADD + 1;
	private static final int DEL = ADD + 2;
	/**
	 * Replaced with a new Message before each send, so a message still waiting in the queue is
	 * never changed.
	 */
	private Message msg;


	@Override
	public void setContentView() {
		layout = R.layout.fragment_folder;
	}

	@Override
	public void initViews() {
		emptyView = view.findViewById(R.id.emptyView);
		swipeRefresh = view.findViewById(R.id.swipeRefresh);
		recyclerFolders = view.findViewById(R.id.recyclerFolders);
		folderMoreView = new FolderMoreView(getActivity());

	}

	@Override
	public void initDatas() {

		userBean = UserContants.userBean;
		emptyView.setVisibility(View.GONE);
		emptyView.setEmptyIcon(R.mipmap.icon_empty_folder);
		emptyView.setEmptyTxt("没有文件");
		daoManager = DaoManager.getInstance(getActivity());
		swipeRefresh.setProgressViewOffset(false, 0, 150);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerFolders.setLayoutManager(linearLayoutManager);
		recyclerFolders.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void setDatas() {
		setFolderLists();
	}


	/**
	 * Posts the reload to the UI thread so other threads can call this; if the fragment is
	 * detached, the failure is swallowed and nothing happens.
	 */
	public void updateJqFolders() {//更新
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setFolderLists();
				}
			});
		} catch (Exception e) {

		}
	}

	private void setFolderLists() {
		listFolders = daoManager.getFolders(true);
		// A null result becomes an empty list so the size checks and index lookups below never see
		// null.
		if (listFolders == null)
			listFolders = new ArrayList<Folder>();
		if (listFolders.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// A new adapter is built on each reload, with this fragment handling both item clicks and
		// the more button.
		folderAdapter = new FolderAdapter(listFolders, getActivity(), this, this);
		recyclerFolders.setAdapter(folderAdapter);
	}

	@Override
	public void setListener() {
		swipeRefresh.setOnRefreshListener(this);
		folderMoreView.setOnFolderMoreListener(this);
	}

	@Override
	public void ResumeDatas() {
		changeUser();
	}

	public void changeUser() {
		if (isChangeUser()) {
			// Empties the list and the screen first so the previous user's folders vanish, then
			// reloads after 100 ms.
			listFolders.clear();
			folderAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setFolderLists();
				}
			}, 100);
		}
	}

	@Override
	public void OnItemLongClick(View v, int pos) {


	}

	@Override
	public void onRefresh() {
		// The reload and the stop of the spinner wait 500 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setFolderLists();
				swipeRefresh.setRefreshing(false);
			}
		}, 500);
	}

	@Override
	public void OnItemClick(View v, int pos) {
		// Ignores positions outside the current list and opens the folder's documents by its ID.
		if (pos >= 0 && pos <= listFolders.size() - 1) {
			intent = new Intent(getActivity(), FolderDocActivity.class);
			intent.putExtra("folderId", listFolders.get(pos).getID());
			Jump(intent);
		}

	}

	@Override
	public void onClickMore(View view, int pos) {
		if (pos >= 0 && pos < listFolders.size()) {
			// Stores the index before showing the menu so the rename or delete callbacks know
			// which folder to act on.
			selectPos = pos;
			new XPopup.Builder(getActivity()).asCustom(folderMoreView).show();
			folderMoreView.setFolderName(listFolders.get(selectPos).getName());

		}


	}

	public void createFolder() {
		// Resetting to -1 makes the shared input popup create a folder rather than rename one.
		selectPos = -1;
		addEditDialog(null);
	}

	public void addEditDialog(String defaultString) {

		// autoDismiss(false) keeps the popup open when validation fails; it is dismissed by hand
		// only after a valid name, and it is destroyed on dismiss, so each call builds a new
		// popup.
		inputPopupView = new XPopup.Builder(getActivity())
				.hasStatusBarShadow(false)
				.dismissOnBackPressed(false)
				.autoDismiss(false)
				.isDestroyOnDismiss(true)
				.autoOpenSoftInput(true)
				.asInputConfirm("文件名称", null, defaultString, "文件名称"
						, new OnInputConfirmListener() {
							@Override
							public void onConfirm(String text) {
								if (!StringUtils.isEmpty(text)) {
									Folder folder = daoManager.getFolderByName(text);
									if (folder != null) {
										// IDs 1 and 2 are reserved system folders
										if (folder.getID() > 2) {
											// Rejected when creating, or when renaming a different
											// folder to a name already in use; for example, with
											// selectPos 3 pointing at ID 9, a match on ID 12 is
											// reported as a duplicate.
											if (selectPos < 0 || (selectPos > -1 && selectPos < listFolders.size() && listFolders.get(selectPos).getID() != folder.getID())) {
												ToastUtils.show(getActivity(), "文件名称已存在");
												return;
											} else if (selectPos > -1 && selectPos < listFolders.size() && listFolders.get(selectPos).getID() == folder.getID()) {
												ToastUtils.show(getActivity(), "文件名称未改变");
												return;
											}
										} else {
											ToastUtils.show(getActivity(), "系统文件名称不可使用");
											return;
										}
									}

									if (inputPopupView != null)
										inputPopupView.dismiss();
									msg = new Message();
									if (selectPos < 0) {


										Folder newFolder = daoManager.createFolder(text);
										if (newFolder != null) {

											msg.what = ADD;
											msg.obj = newFolder;
											handler.sendMessage(msg);
											ToastUtils.show(getActivity(), "创建成功");
										} else {
											ToastUtils.show(getActivity(), "创建失败");
										}
									} else {

										// Adding at index 0 shifts the old entry to selectPos + 1,
										// which is then removed; for example [A,B,C,D] with
										// selectPos 2 becomes [C',A,B,C,D] and then [C',A,B,D].
										Folder updatedFolder = daoManager.updateFolder(listFolders.get(selectPos).getID(), text);
										if (updatedFolder != null) {


											listFolders.add(0, updatedFolder);

											listFolders.remove(selectPos + 1);
											msg.what = UPDATE;
											msg.arg1 = selectPos;
											handler.sendMessage(msg);
											ToastUtils.show(getActivity(), "保存成功");
										} else {
											ToastUtils.show(getActivity(), "保存失败");
										}
									}
								} else {
									ToastUtils.show(getActivity(), "请输入文件名称");
									return;
								}

							}
						}, 10).setConfirmText("保存").show();

	}

	@Override
	public void onFolderRename() {
		// Folders with ID 1 or 2 cannot be renamed; the popup opens only for other valid
		// selections.
		if (selectPos > -1 && selectPos < listFolders.size() && listFolders.get(selectPos).getID() != 2 && listFolders.get(selectPos).getID() != 1)
			addEditDialog(listFolders.get(selectPos).getName());


	}

	@Override
	public void onFolderDelete() {
		if (selectPos > -1 && selectPos < listFolders.size()) {
			// dialogType 1 tells onDialogConfirm that this confirmation is a delete.
			dialogType = 1;
			showDialog("删除提醒", "确定要删除此文件", null, "删除", R.color.color_red);
		}

	}

	@Override
	protected void onDialogConfirm() {
		if (dialogType == 1) {
			boolean isDel = daoManager.delFolder(listFolders.get(selectPos).getID());
			// A false result leaves the list untouched, and the toast reports that the folder
			// still has content.
			if (!isDel) {
				ToastUtils.show(getActivity(), "此文件含有内容，不可删除");
				return;
			}
			// The item is removed before posting, because the handler only notifies the adapter of
			// the removal at arg1.
			listFolders.remove(selectPos);

			ToastUtils.show(getActivity(), "删除成功");
			msg = new Message();
			msg.arg1 = selectPos;
			msg.what = DEL;
			handler.sendMessage(msg);
		}

	}

	/**
	 * A folderId of 0 or less is ignored. A folder found in both the list and the database moves
	 * to the top. A folder in the database but not in the list is added at the top. A listed folder
	 * gone from the database leaves the list.
	 */
	public void updateFolders(long folderId) {
		if (folderId > 0) {
			int pos = getFolderPos(folderId);
			Folder folder = daoManager.getFolder(folderId);
			msg = new Message();
			if (pos > -1) {
				if (folder != null) {
					// Uses the same add-at-front, remove-at-pos-plus-one steps as rename to move
					// the folder to the top.
					listFolders.add(0, folder);
					listFolders.remove(pos + 1);

					msg.what = UPDATE;
					msg.arg1 = pos;
					handler.sendMessage(msg);
				} else {
					listFolders.remove(pos);
					msg.arg1 = pos;
					msg.what = DEL;
					handler.sendMessage(msg);
				}


			} else if (folder != null) {
				msg.what = ADD;
				msg.obj = folder;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Linear scan by ID; returns -1 when the list is null or has no match.
	 */
	private int getFolderPos(long id) {
		if (listFolders != null) {


			int len = listFolders.size();
			for (int i = 0; i < len; i++) {
				if (listFolders.get(i).getID() == id)
					return i;
			}
		}
		return -1;


	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBannerItem(int pos) {

	}

	/**
	 * Created on the fragment's thread, so the adapter notifications below run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ADD: { //加上去
					Folder folder = (Folder) msg.obj;

					if (folder == null) {
						return;
					}


					// Only ADD changes the list inside the handler; UPDATE and DEL expect the
					// caller to have changed it already.
					listFolders.add(0, folder);

					if (emptyView.getVisibility() == View.VISIBLE)
						emptyView.setVisibility(View.GONE);
					folderAdapter.notifyItemInserted(0);
					recyclerFolders.scrollToPosition(0);
					// After inserting at 0, every row's position has shifted, so the whole range
					// is re-bound.
					folderAdapter.notifyItemRangeChanged(0, listFolders.size());


				}
				break;

				case UPDATE: {
					// A folder already at index 0 needs no move animation, only the re-bind below.
					if (msg.arg1 > 0) {
						folderAdapter.notifyItemMoved(msg.arg1, 0);
					}
					recyclerFolders.scrollToPosition(0);
					folderAdapter.notifyItemRangeChanged(0, listFolders.size());

				}
				break;
				case DEL: {

					folderAdapter.notifyItemRemoved(msg.arg1);
					folderAdapter.notifyItemRangeChanged(0, listFolders.size());
					// The placeholder reappears once the last folder is removed.
					if (listFolders.size() == 0)
						emptyView.setVisibility(View.VISIBLE);


				}
				break;

			}


		}
	};
}
