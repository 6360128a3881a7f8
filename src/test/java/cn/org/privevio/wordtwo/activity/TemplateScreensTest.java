/*
 * Exercises the template screens against the test backend: keyword search, paged template lists,
 * template details and the download that turns a template into a saved document. Screens are built
 * straight from Intents through launch. The lists and details helpers wait on
 * TestBackend.idleUntil until the backend's answer is bound. The download tests then read the dao
 * for the new document, its status and its file bytes, and setUp clears the user so that downloads
 * run as user 0 unless a test logs in.
 */
package cn.org.privevio.wordtwo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;
import cn.org.privevio.wordtwo.dialog.DownProgressDialog;

import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.utils.UserContants;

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
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TemplateScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.point(app);
        UserContants.userBean = null;
        // User 0 is why failedDownloadLeavesTheDocumentUnsaved blocks docs/user_0.
        DaoManager.userId = 0L;
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The given Intent is retargeted at cls, so callers pass only the extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static SearchTempListsActivity lists(Intent intent) {
        SearchTempListsActivity lists = launch(SearchTempListsActivity.class, intent);
        RecyclerView recycler = lists.findViewById(R.id.recyclerTemps);
        // More than one item means a template row has been bound beside the footer, and an empty
        // answer ends the wait by showing the empty view.
        TestBackend.idleUntil(() -> recycler.getAdapter().getItemCount() > 1
                || lists.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return lists;
    }

    @Test
    public void searchOpensPagedListsThatOpenDetails() {
        SearchTempActivity search = launch(SearchTempActivity.class, new Intent().putExtra("categoryId", 1).putExtra("searchType", 6));
        TextView etSearch = search.findViewById(R.id.etSearch);
        // An empty keyword is refused with a toast and starts nothing; after typing, the search
        // carries the categoryId from its own Intent.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        etSearch.setText("PPT");
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTempListsActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(1, found.getIntExtra("categoryId", 0));

        // Six PPT templates (three rows and the footer), newest recommended first.
        SearchTempListsActivity lists = lists(found);
        assertEquals("PPT", lists.getTitle().toString());
        RecyclerView recycler = lists.findViewById(R.id.recyclerTemps);
        assertEquals(4, recycler.getAdapter().getItemCount());
        // The left template of row 0 is template 2, passed with docType 6.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llLeftTemp).performClick();
        Intent details = shadowOf(lists).getNextStartedActivity();
        assertEquals(TempDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2L, details.getLongExtra("id", 0));
        assertEquals(6, details.getIntExtra("docType", 0));

        // All twelve templates: a page of ten, then the last two when scrolled to the end.
        SearchTempListsActivity all = lists(new Intent().putExtra("name", "全部"));
        RecyclerView allRecycler = all.findViewById(R.id.recyclerTemps);
        // Twelve templates arrive ten at a time. The first page fills five rows plus the footer
        // (six items), and scrolling to the footer at position 5 loads the last two as one more
        // row (seven items).
        assertEquals(6, allRecycler.getAdapter().getItemCount());
        allRecycler.scrollToPosition(5);
        TestBackend.idleUntil(() -> allRecycler.getAdapter().getItemCount() == 7);

        SearchTempListsActivity none = lists(new Intent().putExtra("keyWord", "不存在"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
    }

    /** Template 7, a Word file. */
    private static TempDetailsActivity details() {
        TempDetailsActivity details = launch(TempDetailsActivity.class, new Intent().putExtra("id", 7L).putExtra("docType", 4));
        TestBackend.idleUntil(() -> ((ListView) details.findViewById(R.id.lvDetails)).getAdapter() != null);
        return details;
    }

    @Test
    public void useTemplateDownloadsTheFileIntoASavedDocumentOnTopOfTheHomeList() throws Exception {
        // The home window stays open on its documents tab during the download, so its empty view
        // shows whether it saw the new document.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tvTabDoc).performClick();
        View emptyView = home.get().findViewById(R.id.emptyView);

        TempDetailsActivity details = details();
        details.findViewById(R.id.btnUse).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownProgressDialog && progress.isShowing());
        // The details screen finishes after the download is stored, and the progress dialog then
        // reads 100%.
        TestBackend.idleUntil(details::isFinishing);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());

        DaoManager dao = DaoManager.getInstance(app);
        // The first document in the list read with 1L is the download: saved with status 1 and
        // holding the same bytes as the backend's t7.docx.
        Docs doc = dao.getDocLists(1L).get(0);
        assertEquals("个人简历模板", doc.getTitle());
        assertEquals(1, doc.getStatus());
        try (InputStream in = getClass().getResourceAsStream("/backend/files/t7.docx")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(dao.getDocPath(doc)).toPath()));
        }
        assertEquals(View.GONE, emptyView.getVisibility());
        home.destroy();
    }

    @Test
    public void vipTemplateNeedsAUserThenVip() throws Exception {
        TempDetailsActivity details = launch(TempDetailsActivity.class, new Intent().putExtra("id", 9L).putExtra("docType", 4));
        TestBackend.idleUntil(() -> ((ListView) details.findViewById(R.id.lvDetails)).getAdapter() != null);
        DaoManager dao = DaoManager.getInstance(app);
        details.findViewById(R.id.btnUse).performClick();
        // Without a user, the use button opens LoginActivity; a logged-in user without VIP gets an
        // alert, and no document is created.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        long userId = TestBackend.login(app, "temp-vip");
        details.findViewById(R.id.btnUse).performClick();
        assertEquals("此模板VIP用户专享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dao.getDocLists(1L).isEmpty());

        // VIP runs until one hour from now in seconds (current millis / 1000 + 3600); the user
        // logs in again before the retry, which then downloads and saves the document.
        TestBackend.server().makeVip(userId, System.currentTimeMillis() / 1000 + 3600);
        TestBackend.login(app, "temp-vip");
        details.findViewById(R.id.btnUse).performClick();
        TestBackend.idleUntil(details::isFinishing);
        assertEquals("年度工作总结报告", dao.getDocLists(1L).get(0).getTitle());
        assertEquals(1, dao.getDocLists(1L).get(0).getStatus());
    }

    @Test
    public void failedDownloadLeavesTheDocumentUnsaved() throws Exception {
        // The user's document folder can't be made: a plain file has its name.
        File blocker = new File(app.getFilesDir(), "docs/user_0");
        // Both steps must succeed: the docs folder is made and a plain file takes the place where
        // user 0's folder would go.
        assertTrue(blocker.getParentFile().mkdirs() && blocker.createNewFile());
        TempDetailsActivity details = details();
        details.findViewById(R.id.btnUse).performClick();
        // The failure shows a toast, the newest document keeps status 0 and the details screen
        // stays open.
        TestBackend.idleUntil(() -> "模板下载失败，文档未保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DaoManager.getInstance(app).getNewDoc().getStatus());
        assertFalse(details.isFinishing());
    }
}
