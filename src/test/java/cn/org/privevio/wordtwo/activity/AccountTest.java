/*
 * Tests the account screens end to end under Robolectric against the shared stub backend: signing
 * in, the profile screen and sign-out, binding a mobile and an email, feedback, the
 * customer-service centre, the cloud switch and the VIP plans. Each test starts from a newly
 * set-up PersonActivity with the static login state cleared. The open helper taps a view, checks
 * which activity that started and builds it from the started intent; login taps a login button and
 * pumps the main looper until LoginActivity finishes, keeping whatever it started next. Assertions
 * check both screen text and what the stub server recorded.
 */
package cn.org.privevio.wordtwo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.org.privevio.wordtwo.R;
import cn.org.privevio.wordtwo.TestBackend;

import com.telririx.doclib.activity.CustomerOnlineActivity;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.utils.SharedUtils;
import com.telririx.doclib.utils.TimeUtils;
import com.telririx.doclib.utils.UserContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;
    private BackendServer server;
    /**
     * Rebuilt for each test; resume pauses and resumes it so that it reflects a login made
     * meanwhile.
     */
    private ActivityController<PersonActivity> person;
    /** What the last login opened next: the binding screen for a user with no bound mobile. */
    private Intent offered;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.point(app);
        // The login state lives in static fields that outlive a test within the JVM, so it is
        // reset here; the server is shared too, so assertions look users up by id.
        UserContants.userBean = null;
        UserContants.listVips = null;
        DaoManager.userId = 0L;
        person = Robolectric.buildActivity(PersonActivity.class).setup();
    }

    @After
    public void tearDown() {
        person.destroy();
    }

    /** Taps the view and builds the activity it starts. */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so a later call sees only newer starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Signs in through LoginActivity and returns the user's id. */
    private long login(LoginActivity login, int button) {
        login.findViewById(button).performClick();
        // The reply arrives on the main looper, which idleUntil pumps; finishing marks the login
        // as done.
        TestBackend.idleUntil(login::isFinishing);
        // Null when the login started nothing further.
        offered = shadowOf(login).getNextStartedActivity();
        return DaoManager.userId;
    }

    private long login() {
        // Defaults to the btnWx button on a fresh LoginActivity.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btnWx);
    }

    private void resume() {
        person.pause().resume();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gatedActionOpensLoginThenGoesThrough() {
        // Tapping the account entry while signed out opens LoginActivity; signing in there through
        // btnQq records a qq user.
        long id = login(open(person.get(), R.id.tvAccount, LoginActivity.class), R.id.btnQq);
        assertEquals("qq", server.user(id).getUserType());
        assertTrue(SharedUtils.getUserInfo(app).contains("\"id\":" + id));
        assertEquals(id, UserContants.userBean.getId());
        // After resuming, the same tap leads to PersonalInfoActivity instead.
        resume();
        open(person.get(), R.id.tvAccount, PersonalInfoActivity.class);

        // Signing in through btnQq again must return the same id and add no user.
        int users = server.users().size();
        assertEquals(id, login(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btnQq));
        assertEquals(users, server.users().size());
    }

    @Test
    public void myScreenShowsUserAndVipThenSignsOut() {
        // 30 days ahead in seconds: 86400 × 30 = 2,592,000 added to now.
        long end = System.currentTimeMillis() / 1000 + 86400 * 30;
        server.makeVip(login(), end);
        // Signs in again after makeVip so that the app stores the user with the VIP end time.
        login();
        resume();
        assertEquals(server.user(DaoManager.userId).getNickname(), person.get().getTitle().toString());
        assertEquals("会员到期：" + TimeUtils.timeToDate(end), text(person.get(), R.id.tvVipEndTime));

        person.get().findViewById(R.id.tvSignOut).performClick();
        // Confirms the sign-out dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out is complete once the stored user info is gone.
        TestBackend.idleUntil(() -> SharedUtils.getUserInfo(app) == null);
        assertEquals("我的", person.get().getTitle().toString());
        assertEquals("", text(person.get(), R.id.tvVipEndTime));
        assertEquals(View.GONE, person.get().findViewById(R.id.tvSignOut).getVisibility());
        assertEquals(0L, DaoManager.userId);
    }

    @Test
    public void bindingPhoneAndEmailShowsInPersonalInfo() {
        // A new user has no bound mobile, so the login offers BindingActivity.
        long id = login();
        assertEquals(BindingActivity.class.getName(), offered.getComponent().getClassName());
        BindingActivity offer = Robolectric.buildActivity(BindingActivity.class, offered).setup().get();
        RoboMenu menu = new RoboMenu(offer);
        offer.onCreateOptionsMenu(menu);
        // The skip action is visible on a binding screen offered after login, and tapping it
        // finishes the screen.
        assertTrue(menu.findItem(R.id.action_jump).isVisible());
        shadowOf(offer).clickMenuItem(R.id.action_jump);
        assertTrue(offer.isFinishing());
        ActivityController<PersonalInfoActivity> info = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        assertEquals("手机号：未绑定", text(info.get(), R.id.tvMobile));

        BindingActivity binding = open(info.get(), R.id.tvMobile, BindingActivity.class);
        EditText et = binding.findViewById(R.id.etContent);
        // Tapped empty, then with 5 digits, then with a valid number; each rejected value shows
        // its own toast.
        binding.findViewById(R.id.btnBinding).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        et.setText("12345");
        binding.findViewById(R.id.btnBinding).performClick();
        assertEquals("手机格式错误", ShadowToast.getTextOfLatestToast());
        et.setText("13800138000");
        binding.findViewById(R.id.btnBinding).performClick();
        TestBackend.idleUntil(binding::isFinishing);

        binding = open(info.get(), R.id.tvEmail, BindingActivity.class);
        et = binding.findViewById(R.id.etContent);
        // Opened from the email row, the same screen expects an email address.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, et.getInputType());
        // No dot after the @, so the email check rejects it.
        et.setText("a@b");
        binding.findViewById(R.id.btnBinding).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        et.setText("a@b.cn");
        binding.findViewById(R.id.btnBinding).performClick();
        TestBackend.idleUntil(binding::isFinishing);

        // Pausing and resuming lets the screen show the values bound since it was built.
        info.pause().resume();
        assertEquals("手机号：13800138000", text(info.get(), R.id.tvMobile));
        assertEquals("邮箱：a@b.cn", text(info.get(), R.id.tvEmail));
        assertEquals("13800138000", server.user(id).getMobile());
        assertEquals("a@b.cn", server.user(id).getEmail());
        // With a mobile bound, a new login starts no binding screen.
        login();
        assertEquals(null, offered);
    }

    @Test
    public void feedbackIsStoredByTheBackend() {
        long id = login();
        FeedbackActivity feedback = open(person.get(), R.id.tvFeedback, FeedbackActivity.class);
        EditText contact = feedback.findViewById(R.id.etContact), content = feedback.findViewById(R.id.etContent);
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Contact is checked before content.
        assertEquals("请输入微信/QQ", ShadowToast.getTextOfLatestToast());
        contact.setText("qq 10001");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("打不开文档");
        feedback.findViewById(R.id.btnSubmit).performClick();
        TestBackend.idleUntil(feedback::isFinishing);
        // The server keeps the fields as strings, so the id is compared as text.
        assertTrue(server.feedbacks().stream().anyMatch(f -> f.get("userId").equals("" + id)
                && f.get("contactUs").equals("qq 10001") && f.get("description").equals("打不开文档")));
    }

    @Test
    public void customerCentreShowsQqNumber() {
        // Set before opening, so the web view loads a page from the stub server.
        SharedUtils.setCustomerUrl(app, server.baseUrl() + "customer.html");
        CustomerOnlineActivity online = open(person.get(), R.id.rlCustomer, CustomerOnlineActivity.class);
        assertEquals(server.baseUrl() + "customer.html", shadowOf(online.webView).getLastLoadedUrl());
        // The QQ menu action opens CustomerActivity, which shows a QQ number once the backend
        // answers.
        shadowOf(online).clickMenuItem(CustomerOnlineActivity.ACTION_QQ);
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class,
                shadowOf(online).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil(() -> text(customer, R.id.tvCustomer).equals("在线客服QQ：800012345"));
        customer.findViewById(R.id.tvCustomer).performClick();
        // Robolectric's package manager lists no QQ or TIM app, so the tap ends in this toast.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudSwitchIsKept() {
        login();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Switch sw = open(info, R.id.tvCloud, CloudSettingActivity.class).findViewById(R.id.switchAccount);
        sw.performClick();
        // Checked right after the tap and still checked in a new CloudSettingActivity, so the
        // choice outlives the screen.
        assertTrue(sw.isChecked());
        sw = Robolectric.buildActivity(CloudSettingActivity.class).setup().get().findViewById(R.id.switchAccount);
        assertTrue(sw.isChecked());
    }

    @Test
    public void vipRechargeListsPlansAndStaysUnpaid() {
        long id = login();
        VipRechargeActivity vip = open(person.get(), R.id.rlVip, VipRechargeActivity.class);
        // The list is the content view's first child, so it is reached by position rather than by
        // id.
        ListView lv = (ListView) ((ViewGroup) vip.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter is set only after the plans arrive.
        TestBackend.idleUntil(() -> lv.getAdapter() != null);
        assertEquals(3, UserContants.listVips.size());
        // Row text: the plan name, the price with two decimals and the day count.
        assertEquals("月度会员  ¥18.00 / 30天", lv.getAdapter().getItem(0));
        // Tapping the first plan does not complete a payment: the toast shows, the VIP end stays 0
        // and the screen stays open.
        lv.performItemClick(null, 0, 0);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, server.user(id).getVipEndTime());
        assertFalse(vip.isFinishing());
    }
}
