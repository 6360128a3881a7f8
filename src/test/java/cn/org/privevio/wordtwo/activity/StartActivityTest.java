/*
 * Tests the start screen's privacy panel and what follows it. Agreeing stores the choice, fetches
 * config from the test backend and later opens HomeActivity, while refusing finishes the screen.
 * The panel's three policy links each open WebPreviewActivity. A later launch with the agreement
 * stored skips the panel, checks the saved user against the backend and still reaches
 * HomeActivity.
 */
package cn.org.privevio.wordtwo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;

import com.telririx.doclib.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.point(app);
    }

    @Test
    public void agreeFetchesConfigAndOpensHome() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPrivacy).getVisibility());
        assertEquals("感谢您信任并使用W文档VO", ((TextView) activity.findViewById(R.id.tvPrivacyName)).getText().toString());

        activity.findViewById(R.id.btnAgreeYes).performClick();
        assertTrue(SharedUtils.getAgreement(app));
        // The config arrives asynchronously; once the pptx name is stored, the xlsx name, base URL
        // and customer URL are checked as well.
        TestBackend.idleUntil(() -> "blank.pptx".equals(SharedUtils.getWpsPptxName(app)));
        assertEquals("blank.xlsx", SharedUtils.getWpsXlsxName(app));
        assertEquals(TestBackend.server().baseUrl(), SharedUtils.getBaseUrl(app));
        assertTrue(SharedUtils.getCustomerUrl(app).startsWith(TestBackend.server().baseUrl()));

        // 1300 ms of main-looper time passes before HomeActivity is expected to have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disagreeCloses() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.tvAgreeNo).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!SharedUtils.getAgreement(app));
    }

    @Test
    public void policyLinksOpenTheirPages() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView desc = activity.findViewById(R.id.tvPrivacyDesc);
        // The links are read from the description's spans and clicked directly, without a touch
        // event.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.getText().length(), ClickableSpan.class);
        String[] titles = {"服务协议", "隐私政策", "未成年人隐私保护政策"};
        assertEquals(3, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(desc);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebPreviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(titles[i], next.getStringExtra("title"));
            assertTrue(next.getStringExtra("url").endsWith("name=W文档VO"));
        }
    }

    @Test
    public void laterLaunchSkipsPanelAndDropsUnknownUser() {
        SharedUtils.setAgreement(app, true);
        // A wx user with an unknown unionid: the backend check clears the saved user info, and
        // after 1000 ms more the screen still moves on to HomeActivity.
        SharedUtils.setUserInfo(app, "{\"id\":5,\"userType\":\"wx\",\"unionid\":\"nobody\"}");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rlPrivacy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCommon).getVisibility());

        TestBackend.idleUntil(() -> SharedUtils.getUserInfo(app) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
