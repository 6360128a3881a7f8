/*
 * Checks the home window: its header buttons and tabs, the template list filled from the test
 * backend, the upgrade prompt and the cached list used on a later launch. Each test launches
 * HomeActivity through launch and reads the started screen through click, which idles the main
 * looper first. setUp resets the static user, the dao user and the version code, so a prompt
 * appears only when a test stores a newer version. tearDown always destroys the controller, so
 * every test must call launch.
 */
package cn.org.privevio.wordtwo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;
import cn.org.privevio.wordtwo.dialog.UpDialog;
import cn.org.privevio.wordtwo.fragment.HomeFragment;

import com.telririx.doclib.bean.TemplateHomeListsBean;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.dao.Docs;
import com.telririx.doclib.event.FolderEventMsg;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.UserContants;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import retrofit2.Response;

/**
 * The 2000dp-tall screen lets the template list lay out rows up to position 3 without scrolling,
 * so findViewHolderForAdapterPosition can reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeActivityTest {
    private Application app;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.point(app);
        UserContants.userBean = null;
        DaoManager.userId = 0L;
        // Restored so that the upgrade test's verCode + 1 is counted from the initial code.
        UserContants.verCode = UserContants.initVerCode;
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /** 0 = HomeFragment, 1 = DocFragment, as added. */
    private Fragment fragment(int i) {
        return home.getSupportFragmentManager().getFragments().get(i);
    }

    /** Clicks the view and gives the screen it started. */
    private Intent click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no screen, and the callers' getComponent then
        // throws.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void headerTabsAndDocumentChangesFromOtherScreens() {
        launch();
        assertEquals("W文档VO", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        // No dialog appears at a plain launch because no newer version is stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertOpens(PersonActivity.class, click(home.findViewById(R.id.ivAvatar)));
        assertOpens(FolderActivity.class, click(home.findViewById(R.id.ivRight)));
        Intent search = click(home.findViewById(R.id.ivRightTwo));
        assertOpens(SearchTempActivity.class, search);
        assertEquals(6, search.getIntExtra("searchType", 0));

        Fragment docFragment = fragment(1);
        // The documents fragment is added but stays hidden until its tab is tapped.
        assertTrue(docFragment.isHidden());
        home.findViewById(R.id.tvTabDoc).performClick();
        assertFalse(docFragment.isHidden());

        // A document saved and posted by another screen reaches the empty documents tab.
        View emptyView = docFragment.getView().findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        // The document is saved through the dao only, so the tab learns of it from the DOC_UPDATE
        // message posted on EventBus; idling delivers the message and the empty view hides.
        Docs doc = DaoManager.getInstance(app).createDoc("计划", 3);
        DaoManager.getInstance(app).saveDocStatus(doc.getID(), 1);
        FolderEventMsg msg = new FolderEventMsg();
        msg.setType(HomeActivity.DOC_UPDATE);
        msg.setDocId(doc.getID());
        EventBus.getDefault().post(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void newerBackendVersionPromptsUpgradeInTheMarket() {
        SharedUtils.setVersion(app, UserContants.verCode + 1);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpDialog && dialog.isShowing());
        assertEquals("market://details?id=cn.org.privevio.wordtwo", click(dialog.findViewById(R.id.btnUp)).getDataString());
    }

    @Test
    public void templateTabShowsTheBackendListsAndOpensTheirScreens() {
        launch();
        RecyclerView recycler = home.findViewById(R.id.recyclerTemps);
        // Position 3 being bound means the header and all three category rows have been laid out
        // from the backend's answer.
        TestBackend.idleUntil(() -> recycler.getAdapter() != null && recycler.findViewHolderForAdapterPosition(3) != null);
        // The header row bound again (same holder) still has the four menu cells.
        recycler.getAdapter().notifyItemChanged(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View header = recycler.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup menus = header.findViewById(R.id.llMenus);
        assertEquals(4, menus.getChildCount());
        for (int i = 1; i < 4; i++) {
            TextView title = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle);
            // Rows 1 to 3 are the categories in backend order: PPT, Word, Excel.
            assertEquals(new String[]{"PPT模板", "Word模板", "Excel模板"}[i - 1], title.getText().toString());
        }

        // The third menu cell opens the list named 工作总结, the Word row's more link passes docType
        // 4, and the first PPT item opens its details with docType 6.
        Intent menu = click(menus.getChildAt(2));
        assertOpens(SearchTempListsActivity.class, menu);
        assertEquals("工作总结", menu.getStringExtra("name"));
        Intent more = click(recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvMore));
        assertEquals("Word模板", more.getStringExtra("name"));
        assertEquals(4, more.getIntExtra("docType", 0));
        RecyclerView ppt = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerItems);
        Intent details = click(ppt.getChildAt(0).findViewById(R.id.llTopGoods));
        assertOpens(TempDetailsActivity.class, details);
        assertEquals(6, details.getIntExtra("docType", 0));
        Intent search = click(header.findViewById(R.id.tvSearch));
        assertOpens(SearchTempActivity.class, search);
        assertEquals(1, search.getIntExtra("categoryId", 0));

        // An answer with no data keeps the banners that a tap reads.
        ((HomeFragment) fragment(0)).onSuccess(Response.success(new TemplateHomeListsBean()), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Banner banner = header.findViewById(R.id.bannerAdvers);
        // The banner loops, so each pager page's adapter position is mapped back with
        // getRealPosition: real 0 searches for 总结 and any other page opens LoginActivity.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        Intent keyword = null, login = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            int real = banner.getAdapter().getRealPosition(pages.getChildAdapterPosition(pages.getChildAt(i)));
            Intent started = click(pages.getChildAt(i));
            if (real == 0) keyword = started; else login = started;
        }
        // Both intents are set only if both banner pages were among the pager's laid-out children.
        assertOpens(SearchTempListsActivity.class, keyword);
        assertEquals("总结", keyword.getStringExtra("keyWord"));
        assertOpens(LoginActivity.class, login);

        // Pull to refresh asks again and rebuilds the list.
        RecyclerView.Adapter before = recycler.getAdapter();
        ((HomeFragment) fragment(0)).onRefresh();
        // After the idle, the wait ends once a new adapter instance is set, which shows the list
        // was rebuilt rather than updated in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestBackend.idleUntil(() -> recycler.getAdapter() != before);
        // So does a tap on the template tab while it is shown.
        RecyclerView.Adapter refreshed = recycler.getAdapter();
        home.findViewById(R.id.tvTabTemp).performClick();
        TestBackend.idleUntil(() -> recycler.getAdapter() != refreshed);
    }

    @Test
    public void secondLaunchShowsTheCachedListWithoutTheBackend() {
        launch();
        // Waits until the lists answer has been cached in SharedUtils.
        TestBackend.idleUntil(() -> !SharedUtils.getHomeListsData(app).isEmpty());
        controller.destroy();
        // Nothing listens on port 1 of the local host, so the second launch fills its list from
        // the cache: four items, the header and three rows.
        SharedUtils.setBaseUrl(app, "http://127.0.0.1:1/");
        launch();
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerTemps)).getAdapter().getItemCount());
    }
}
