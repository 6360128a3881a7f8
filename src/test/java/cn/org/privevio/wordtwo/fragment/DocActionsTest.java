/*
 * Drives the document list's per-row more popup in HomeActivity under Robolectric and checks each
 * action's result in the DAO, the fragment's backing list, started intents, dialogs, toasts and
 * the test backend's counters. Each test seeds documents through doc() and opens the home window
 * with openHome(). It then picks a popup item with more(row, itemId). Robolectric only records
 * started activities, so a test that follows one builds it itself from nextStarted(). User state
 * lives in the static UserContants.userBean and DaoManager.userId, which setUp clears, and in
 * TestBackend, which login() goes through.
 */
package cn.org.privevio.wordtwo.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;
import cn.org.privevio.wordtwo.activity.FolderListsActivity;
import cn.org.privevio.wordtwo.activity.HistoryDocsActivity;
import cn.org.privevio.wordtwo.activity.HomeActivity;

import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.dao.Folder;
import com.telririx.doclib.utils.SharedUtils;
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
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * DocFragment's more menu, from the home window's document tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DocActionsTest {
    private Application app;
    private DaoManager dao;
    /**
     * Null until openHome runs; tearDown checks for that before destroying.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Set by openHome from the home activity's fragments; more() and listDocs() read it, so both
     * need openHome first.
     */
    private DocFragment docFragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.point(app);
        // Both fields are static and keep values between tests, so they are cleared here: no user
        // bean, and documents are made under user id 0 until login runs.
        UserContants.userBean = null;
        DaoManager.userId = 0L;
        dao = DaoManager.getInstance(app);
    }

    @After
    public void tearDown() {
        if (home != null) {
            // Ends the activity's lifecycle so its fragments and dialogs don't carry into the next
            // test.
            home.destroy();
        }
    }

    @Test
    public void moveTakesDocToChosenFolder() throws Exception {
        login("actions-move");
        Folder work = dao.createFolder("工作");
        Docs d = doc("合同", "x");
        openHome();
        // Row 0 is the only document, 合同.
        more(0, R.id.tvMove);
        // Robolectric records startActivity instead of launching it, so the folder picker is built
        // by hand from the intent HomeActivity started.
        FolderListsActivity lists = Robolectric.buildActivity(FolderListsActivity.class, nextStarted()).setup().get();
        idle();
        assertEquals("移动", lists.getTitle().toString());
        RecyclerView rv = lists.findViewById(R.id.recyclerFolders);
        // Two rows, with the created folder at position 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(1);
        assertEquals("工作", ((TextView) row.findViewById(R.id.tvFolder)).getText().toString());
        // In this picker the folder row's more button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ibtnMore).getVisibility());
        // One click both moves the document and closes the picker.
        row.findViewById(R.id.rlFolder).performClick();
        assertTrue(lists.isFinishing());
        assertEquals(work.getID(), dao.getDoc(d.getID()).getFolderId());
        // The moved document also drops out of the home list's backing list.
        assertFalse(listed(d.getID()));
    }

    @Test
    public void shareNeedsVipAndSavedDocThenOffersCopy() throws Exception {
        // Made before login: its file stays under user 0.
        Docs saved = doc("报告", "data");
        // Keeps the backend user id, which makeVip needs.
        long userId = login("actions-share");
        // A draft that never gets saveDocStatus; made after 报告, it is expected at row 0, with 报告
        // at row 1.
        dao.createDoc("草稿", 3);
        openHome();
        more(0, R.id.tvShare);
        // Without VIP, the share item only shows this alert.
        assertEquals("此功能VIP用户独享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // VIP until one hour from now, in epoch seconds as makeVip takes them.
        TestBackend.server().makeVip(userId, System.currentTimeMillis() / 1000 + 3600);
        // The stub's login finds the user made by the same code and now answers with its user_vip,
        // so the app picks up the VIP state.
        login("actions-share");
        more(0, R.id.tvShare);
        // Even with VIP, the unsaved draft only gets an alert titled 操作提醒 and no share is started.
        assertEquals("操作提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(home.get()).getNextStartedActivity());

        // Row 1 is the saved 报告, which is shared.
        more(1, R.id.tvShare);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(saved.getDocTitle() + ".docx"));
        // The share goes through a copy under share/doc in external files: exactly one subfolder
        // is expected, holding the copy under the document's title.
        File[] copies = new File(app.getExternalFilesDir(null), "share/doc").listFiles();
        assertEquals(1, copies.length);
        assertEquals("data", read(new File(copies[0], saved.getDocTitle() + ".docx")));
        // The share report to the backend may land later, so the test idles until the stub's
        // handle/add counter has a share_docx key.
        TestBackend.idleUntil(() -> TestBackend.server().handles().containsKey("share_docx"));
    }

    @Test
    public void renameRefusesTakenTitleThenSaves() throws Exception {
        // No login here, so both documents belong to user 0; 乙, made last, is expected at row 0.
        doc("甲", "x");
        Docs b = doc("乙", "y");
        openHome();
        more(0, R.id.tvRename);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Dialog views are found by their shown text: the input still holds the current title 乙,
        // and the button reads 保存.
        TextView et = find(input, "乙");
        // 甲 is taken by the other document, so this save is refused with a toast.
        et.setText("甲");
        find(input, "保存").performClick();
        assertEquals("文档名称已存在", ShadowToast.getTextOfLatestToast());
        // The same dialog stays open and usable after the refused save.
        et.setText("丙");
        find(input, "保存").performClick();
        assertEquals("丙", dao.getDoc(b.getID()).getTitle());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsVersionsKeptByOpeningRecoversAndDeletes() throws Exception {
        login("actions-history");
        // 周报 is made first, so 月报 sits at row 0 and 周报 at row 1.
        Docs d = doc("周报", "one");
        doc("月报", "m");
        // 周报's file, rewritten between opens so that each open sees different content.
        File file = new File(dao.getDocPath(d));
        openHome();
        // Opens row 1, 周报, while its file holds one; the history count below shows that two opens
        // keep two versions.
        docFragment.OnItemClick(null, 1);
        Files.write(file.toPath(), "two".getBytes(UTF_8));
        // Advances the main looper's clock by 600 ms, running the work due in that span, before
        // the second open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        docFragment.OnItemClick(null, 1);
        // The current file now differs from both kept versions.
        Files.write(file.toPath(), "three".getBytes(UTF_8));

        more(1, R.id.tvHistory);
        HistoryDocsActivity history = Robolectric.buildActivity(HistoryDocsActivity.class, nextStarted()).setup().get();
        idle();
        assertEquals("周报", history.getTitle().toString());
        RecyclerView rv = history.findViewById(R.id.recyclerDocs);
        // One entry for each open.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is expected to be the later version, two: recovering it rewrites the file and
        // moves 周报 to the top of the home list.
        historyMore(rv, R.id.tvRecovery);
        assertEquals("two", read(file));
        assertEquals(d.getID(), listDocs().get(0).getID());

        // Rows shift up after a delete, so row 0 is deleted twice to clear both versions.
        historyMore(rv, R.id.tvDelete);
        historyMore(rv, R.id.tvDelete);
        assertEquals(0, dao.getHistoryDocs(d.getID()).size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void deletePutsDocInRecycleBin() throws Exception {
        Docs d = doc("旧稿", "x");
        openHome();
        // Delete asks for confirmation first; the positive button confirms it.
        more(0, R.id.tvDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Folder 2 is the second system folder, 回收站, as DaoManagerTest checks.
        assertEquals(2, dao.getDoc(d.getID()).getFolderId());
        assertFalse(listed(d.getID()));
    }

    private long login(String code) throws IOException {
        // Returns the user id TestBackend reports for this code.
        return TestBackend.login(app, code);
    }

    /** A saved Word document whose file holds text. */
    private Docs doc(String title, String text) throws IOException {
        Docs d = dao.createDoc(title, 3);
        File file = new File(dao.getDocPath(d));
        // The DAO's path may point into folders that don't exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
        // Status 1 counts as saved: getNewDoc passes over a document once it has this status.
        dao.saveDocStatus(d.getID(), 1);
        // Read back so the returned object carries the new status.
        return dao.getDoc(d.getID());
    }

    private void openHome() {
        // setup() runs the activity through create, start and resume, so the tab views exist
        // before the click.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tvTabDoc).performClick();
        // If several match, the last DocFragment wins; if none does, docFragment keeps its earlier
        // value, which is null in a fresh test instance.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DocFragment) {
                docFragment = (DocFragment) f;
            }
        }
    }

    /** Opens the more popup of the home list's row index and clicks one of its items. */
    private void more(int index, int itemId) {
        // The view argument is null; only the row index matters.
        docFragment.onClickMore(null, index);
        // The popup is taken as the latest dialog, so no other dialog may open between these two
        // calls.
        ShadowDialog.getLatestDialog().findViewById(itemId).performClick();
        // Runs the main-looper work the click posted.
        idle();
    }

    private void historyMore(RecyclerView rv, int itemId) {
        // Idles first so the adapter's rows are laid out before row 0 is read.
        idle();
        // Always row 0; callers rely on how rows reorder after each action.
        rv.getChildAt(0).findViewById(R.id.ibtnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(itemId).performClick();
        idle();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    private Intent nextStarted() {
        // Pops the next intent recorded on the home activity: each call consumes one, and null
        // means none is left.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private List<Docs> listDocs() throws Exception {
        // Reads the fragment's private listDocs field by reflection; if that field is renamed,
        // this throws NoSuchFieldException.
        Field f = DocFragment.class.getDeclaredField("listDocs");
        f.setAccessible(true);
        return (List<Docs>) f.get(docFragment);
    }

    private boolean listed(long docId) throws Exception {
        return listDocs().stream().anyMatch(doc -> doc.getID() == docId);
    }

    /** The TextView (EditText, Button) showing text, in a view tree. */
    private static TextView find(View v, String text) {
        // Depth-first and pre-order: the first matching view is returned, or null if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // The instanceof check is part of the loop condition, so a view that is not a group runs
        // no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
