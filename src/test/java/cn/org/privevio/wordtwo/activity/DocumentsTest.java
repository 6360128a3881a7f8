/*
 * Drives the home window's document tab, the editors it opens, the folder screens and the recycle
 * bin through Robolectric, using the test backend and the real DaoManager database. Each test
 * seeds documents or folders through the dao, builds a screen and taps rows by adapter position.
 * It then checks the started Intent, the latest dialog or toast, or the dao's state. Dialogs and
 * list updates run on the main looper, so the helpers idle it after each action, and taps on home
 * rows also wait out a repeat guard first. setUp signs in user 5 before any screen is built.
 */
package cn.org.privevio.wordtwo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;
import cn.org.privevio.wordtwo.fragment.DocFragment;
import cn.org.privevio.wordtwo.fragment.FolderFragment;

import com.telririx.doclib.activity.DocEditorActivity;
import com.telririx.doclib.activity.KdocsActivity;
import com.telririx.doclib.activity.XlsxEditorActivity;
import com.telririx.doclib.api.ApiClient;
import com.telririx.doclib.api.OtherApiService;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UrlStr;
import com.telririx.doclib.utils.UserContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The home window's document tab, the editors, the folders and the recycle bin.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private Application app;
    private DaoManager dao;
    /**
     * Set only by docTab, so tests that never open the home window leave it null and tearDown
     * skips the destroy.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the app at the test backend before any screen or API client is created.
        TestBackend.point(app);
        // These fields are static and outlive a single test, so they are cleared before each one;
        // user 5 is then stored both as the dao's user and as saved user info.
        UserContants.userBean = null;
        UserContants.appBean = null;
        DaoManager.userId = 5;
        SharedUtils.setUserInfo(app, "{\"id\":5}");
        dao = DaoManager.getInstance(app);
    }

    @After
    public void tearDown() {
        if (homeController != null) {
            homeController.destroy();
        }
    }

    @Test
    public void docTabListsNewestFirstWithBannersAndOpensByType() throws Exception {
        // The app info is fetched synchronously from the test backend and stored in
        // UserContants.appBean before the home window is built.
        UserContants.appBean = ApiClient.create(app, SharedUtils.getRedisBaseUrl(app), OtherApiService.class)
                .appInfo("jq.rq.doc").execute().body().getData();
        // The types are chosen so that one tap below reaches each opener: type 3 opens
        // DocEditorActivity, type 4 opens KdocsActivity and type 1 opens XlsxEditorActivity.
        saved("表一", 1);
        Docs text = saved("文二", 3);
        saved("云三", 4);
        // Only the type-3 document gets a file on disk, and it is the one whose tap must open the
        // editor and record history.
        writeFile(text);
        RecyclerView recycler = docTab();
        // The idle lets the list load, and idleUntil then waits for four items: the row at
        // position 0 plus the three documents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestBackend.idleUntil(() -> recycler.getAdapter().getItemCount() == 4);
        // The list is newest first: 云三 was saved last, so it is at position 1, and 表一, saved
        // first, is at 3 below 文二 at 2.
        assertEquals("云三", title(recycler, 1));
        assertEquals("表一", title(recycler, 3));

        // A document saved after the list was built appears once onRefresh reloads the list. It
        // takes position 1 and pushes the others down by one, so 文二 is at 3 and 表一 at 4 in the
        // taps below.
        saved("新四", 9);
        docFragment().onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("新四", title(recycler, 1));

        ((ViewGroup) row(recycler, 0)).getChildAt(0).performClick();
        // The tap on row 0's first child bypassed the tap helper and opened WebH5Activity with a
        // page URL ending in the app's name.
        Intent next = shadowOf(homeController.get()).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/h5/page.html?name=W文档VO"));

        // Position 3 is now 文二 (type 3), and opening it adds exactly one history entry for that
        // document.
        next = tap(recycler, 3);
        assertEquals(DocEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, dao.getHistoryDocs(text.getID()).size());
        // Building the editor from the started Intent shows that the Intent is enough for the
        // editor to take the document's name as its title.
        DocEditorActivity editor = Robolectric.buildActivity(DocEditorActivity.class, next).setup().get();
        assertEquals("文二", editor.getTitle().toString());
        assertEquals(XlsxEditorActivity.class.getName(), tap(recycler, 4).getComponent().getClassName());

        // Position 2 is 云三 (type 4); once the cloud switch is set to 0, the same tap starts
        // nothing and shows a toast instead.
        assertEquals(KdocsActivity.class.getName(), tap(recycler, 2).getComponent().getClassName());
        SharedUtils.setCloud(app, 0);
        assertNull(tap(recycler, 2));
        assertEquals("云文档功能暂未开放", ShadowToast.getTextOfLatestToast());
        // With the user info cleared, the tap opens LoginActivity even though cloud is still 0.
        SharedUtils.setUserInfo(app, null);
        assertEquals(LoginActivity.class.getName(), tap(recycler, 2).getComponent().getClassName());
    }

    @Test
    public void unsavedDocumentBringsReminderThatOpensIt() {
        // createDoc without saveDocStatus leaves the document unsaved, and that raises the
        // reminder once the tab has been up for 300 ms.
        Docs draft = dao.createDoc("草稿", 3);
        docTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存提醒", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("“草稿”文档未保存"));
        // The positive button opens the draft in DocEditorActivity and passes its id as the docId
        // extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(homeController.get()).getNextStartedActivity();
        assertEquals(DocEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(draft.getID().longValue(), next.getLongExtra("docId", 0));
    }

    @Test
    public void cloudSwitchChangesTheKdocsPage() {
        // By default the loaded URL is this login page with kdocSwitchAccount appended. After a
        // click on switchAccount in CloudSettingActivity, a new KdocsActivity loads the page
        // without that suffix.
        String page = UrlStr.kdocLoginUrl + SharedUtils.getWpsAppId(app) + UrlStr.kdocLoginSuffix + SharedUtils.getWpsRedirectUrl(app);
        assertEquals(page + UrlStr.kdocSwitchAccount, kdocsUrl());
        CloudSettingActivity setting = Robolectric.buildActivity(CloudSettingActivity.class).setup().get();
        setting.findViewById(R.id.switchAccount).performClick();
        assertEquals(page, kdocsUrl());
    }

    @Test
    public void foldersAreCreatedOpenedRenamedAndDeleted() {
        // A fresh FolderActivity lists only the two fixed entries, 首页 and 回收站.
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerFolders);
        assertEquals("首页", folderName(list, 0));
        assertEquals("回收站", folderName(list, 1));
        shadowOf(activity).clickMenuItem(R.id.action_new_folder);
        input("工作");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // A new folder is listed at position 0, above the fixed entries, so folderMenu below acts
        // on it.
        assertEquals("工作", folderName(list, 0));
        Folder folder = dao.getFolderByName("工作");
        Docs doc = saved("报告", 3);
        // Moving a saved document into the folder gives it content, which later blocks its
        // deletion.
        dao.moveDoc(doc.getID(), folder.getID());

        // Tapping the folder row starts FolderDocActivity, and the started Intent is used to build
        // that screen directly.
        row(list, 0).findViewById(R.id.rlFolder).performClick();
        FolderDocActivity docs = Robolectric.buildActivity(FolderDocActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView recycler = docs.findViewById(R.id.recyclerDocs);
        assertEquals("工作", docs.getTitle().toString());
        assertEquals("报告", title(recycler, 0));
        assertEquals(View.GONE, row(recycler, 0).findViewById(R.id.ibtnMore).getVisibility());

        folderMenu(list, R.id.tvRename);
        input("学习");
        assertEquals("学习", dao.getFolder(folder.getID()).getName());
        // The first delete is refused with a toast while the document is in the folder; after
        // delDoc, the same steps remove the folder from the dao.
        folderMenu(list, R.id.tvDelete);
        confirm();
        assertEquals("此文件含有内容，不可删除", ShadowToast.getTextOfLatestToast());
        dao.delDoc(doc.getID());
        folderMenu(list, R.id.tvDelete);
        confirm();
        assertNull(dao.getFolder(folder.getID()));

        // A listed folder gone from the database leaves the list when it is updated.
        shadowOf(activity).clickMenuItem(R.id.action_new_folder);
        input("其他");
        // The folder is deleted through the dao, so only updateFolders(gone) can bring the list
        // back to its two fixed entries.
        long gone = dao.getFolderByName("其他").getID();
        dao.delFolder(gone);
        ((FolderFragment) activity.getSupportFragmentManager().getFragments().get(0)).updateFolders(gone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void folderNamesAreRefused() {
        // Seeded before the screen opens so that the duplicate-name case has a name to collide
        // with.
        dao.createFolder("工作");
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_new_folder);
        String[][] refusals = {{"", "请输入文件名称"}, {"工作", "文件名称已存在"}, {"回收站", "系统文件名称不可使用"}};
        // input always takes the latest dialog, so each try reuses the same popup, and each
        // refusal's toast is checked before the next try.
        for (String[] refusal : refusals) {
            input(refusal[0]);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused names was stored.
        assertEquals(3, dao.getFolders(true).size());
    }

    @Test
    public void recycledDocumentRecoversToHomeTopOrIsDeletedForGood() throws Exception {
        // 要删 is saved last, so it sits at row 0 of the home list, and it gets a file that the
        // final delete must remove.
        saved("旧文", 3);
        Docs doc = saved("要删", 3);
        File file = writeFile(doc);
        RecyclerView home = docTab();
        // Deleting from home moves the document into the recycle bin rather than out of the dao,
        // so row 0 falls back to 旧文.
        row(home, 0).findViewById(R.id.ibtnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirm();
        assertEquals("旧文", title(home, 0));

        // Folder id 2 opens the bin, as the title check below confirms.
        Intent intent = new Intent(app, FolderDocActivity.class).putExtra("folderId", 2L);
        FolderDocActivity bin = Robolectric.buildActivity(FolderDocActivity.class, intent).setup().get();
        RecyclerView recycler = bin.findViewById(R.id.recyclerDocs);
        assertEquals("回收站", bin.getTitle().toString());
        assertEquals("要删", title(recycler, 0));
        row(recycler, 0).findViewById(R.id.ibtnMore).performClick();
        // Recovery puts the document back on top of the still-open home list and leaves the bin
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRecovery).performClick();
        assertEquals("要删", title(home, 0));
        assertEquals(View.VISIBLE, bin.findViewById(R.id.emptyView).getVisibility());

        // Recycled again through the dao; onRefresh reloads the bin so row 0 exists, and a delete
        // from there removes both the dao row and the file.
        dao.recycleDoc(doc.getID());
        bin.onRefresh();
        row(recycler, 0).findViewById(R.id.ibtnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirm();
        assertNull(dao.getDoc(doc.getID()));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, bin.findViewById(R.id.emptyView).getVisibility());
    }

    private Docs saved(String title, int type) {
        Docs doc = dao.createDoc(title, type);
        // Status 1 marks the document saved; without it, the home tab raises the save reminder
        // that unsavedDocumentBringsReminderThatOpensIt checks.
        dao.saveDocStatus(doc.getID(), 1);
        return doc;
    }

    /**
     * Writes one byte at the dao's path for the document, making the parent folders first, so a
     * later delete can be checked with file.exists().
     */
    private File writeFile(Docs doc) throws Exception {
        File file = new File(dao.getDocPath(doc));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    /** Starts the home window and shows its document tab. */
    private RecyclerView docTab() {
        // setup runs create, start and resume, so the home fragments exist before the tab is
        // clicked.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        homeController.get().findViewById(R.id.tvTabDoc).performClick();
        return homeController.get().findViewById(R.id.recyclerDocs);
    }

    private DocFragment docFragment() {
        // Index 1 is the documents fragment, following the order in which HomeActivity adds its
        // fragments.
        return (DocFragment) homeController.get().getSupportFragmentManager().getFragments().get(1);
    }

    /** Taps a home row once the repeat guard has passed. */
    private Intent tap(RecyclerView recycler, int pos) {
        // The 600 ms idle lets the previous tap's guard expire. getNextStartedActivity returns
        // null when a tap starts nothing, as with the cloud switch off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(recycler, pos).findViewById(R.id.rlDocItem).performClick();
        return shadowOf(homeController.get()).getNextStartedActivity();
    }

    private String kdocsUrl() {
        KdocsActivity kdocs = Robolectric.buildActivity(KdocsActivity.class).setup().get();
        return shadowOf(kdocs.webView).getLastLoadedUrl();
    }

    private static View row(RecyclerView recycler, int pos) {
        // Scrolling and idling first makes the row bind; findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, which would throw here.
        recycler.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String title(RecyclerView recycler, int pos) {
        return ((TextView) row(recycler, pos).findViewById(R.id.tvDocName)).getText().toString();
    }

    private static String folderName(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tvFolder)).getText().toString();
    }

    /** Opens FolderMoreView on the first folder and taps one of its items. */
    private static void folderMenu(RecyclerView list, int item) {
        row(list, 0).findViewById(R.id.ibtnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Types into the open input popup and presses 保存. */
    private static void input(String text) {
        // Searches the popup's whole decor view and fills the first EditText found.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
        find(root, v -> v instanceof Button && "保存".equals(((Button) v).getText().toString())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the latest AlertDialog, then drains the main looper so the
     * confirmed action and its list update have run before the next check.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in pre-order: a view is tested before its children and the first match
     * wins, while null means nothing under it passed.
     */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
