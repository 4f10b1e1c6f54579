/*
 * Drives the account flow through Robolectric. Each test launches the app, fills in and clicks
 * dialogs, then waits for the SDK's result event before it checks toasts, drawer texts and
 * CacheUtils. Requests run on AppExecutors' threads, and their events reach this class through the
 * main looper, which await idles. AccountServer's static helpers change server-side state between
 * launches, and a relaunch picks up the change by logging in or loading configs again.
 */
package com.dravetix.cartoon;

import static com.dravetix.cartoon.AppRule.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnorex.magicshow.activity.PayVipActivity;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.dialog.BuyVipDialog;
import com.elnorex.magicshow.dialog.LoginDialog;
import com.elnorex.magicshow.dialog.LogoutDialog;
import com.elnorex.magicshow.dialog.NewUserDialog;
import com.elnorex.magicshow.dialog.PayDialog;
import com.elnorex.magicshow.dialog.RegisterAndLoginDialog;
import com.google.android.material.navigation.NavigationView;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.net.net.event.AutoLoginEvent;
import com.xxoo.net.net.event.DeleteUserEvent;
import com.xxoo.net.net.event.RegisterEvent;
import com.xxoo.net.net.event.ResultEvent;
import com.xxoo.server.AccountServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.uk.avatar.avatar2015face.wxapi.WXPayEntryActivity;

/**
 * The account: start, log in, register, log out, delete, free trials at start, buying VIP
 * and the drawer's account texts of cartoon MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Events are appended here as they are delivered; a copy-on-write list gives await's loop a
     * snapshot, so removing the matched event inside the loop leaves the iteration untouched.
     */
    private final List<ResultEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // AsyncTask background work then runs inline on the calling thread, so work the app starts
        // that way is finished before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This registration feeds onResult. tearDown unregisters it, or the default bus would keep
        // each finished test's instance and go on delivering later events to it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Delivered after the app's own subscribers of the same event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ResultEvent event) {
        // The bus matches supertypes, so this one method receives AutoLoginEvent, RegisterEvent,
        // DeleteUserEvent and FeedbackEvent alike.
        events.add(event);
    }

    /** Runs posted work, without moving the clock, until an event of the type has been delivered. */
    private <T extends ResultEvent> T await(Class<T> type) {
        // The limit is ten seconds of wall-clock time because the request threads run outside
        // Robolectric's clock. Each pass idles the main looper so that MAIN-mode deliveries posted
        // from those threads reach onResult, then sleeps 5 ms to give the threads time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ResultEvent event : events) {
                if (type.isInstance(event)) {
                    // Consuming the event makes a later await of the same type wait for a fresh
                    // one; the register test awaits RegisterEvent twice, and the second wait must
                    // not see the first's failure.
                    events.remove(event);
                    return type.cast(event);
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Launches the app, agrees to the privacy dialog on a first start, and goes on once logged in or configured. */
    private WelcomeActivity launch() {
        // Events left from an earlier step would otherwise satisfy the wait below before this
        // launch has finished.
        events.clear();
        WelcomeActivity welcome = app.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.btOpen) != null) {
            click(privacy, R.id.btOpen);
        }
        // loadConfigs and Login both post AutoLoginEvent, so this one wait serves a first start as
        // well as a start with cached credentials.
        await(AutoLoginEvent.class);
        return welcome;
    }

    private MainActivity main() {
        return app.next(launch(), MainActivity.class);
    }

    /** Registers (which logs in) through the SDK; returns the user id. */
    private String account(String name, String password) {
        LoginInterface.register(name, password);
        // register posts its RegisterEvent only after the follow-up login has stored the login
        // data, so the id read next belongs to the new account.
        assertTrue(await(RegisterEvent.class).isSuccess());
        return CacheUtils.getLoginData().getUserId();
    }

    private static NavigationView nav(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static String header(MainActivity main, int id) {
        return ((TextView) nav(main).getHeaderView(0).findViewById(id)).getText().toString();
    }

    private static void menu(MainActivity main, int id) {
        nav(main).getMenu().performIdentifierAction(id, 0);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.getSimpleName() + " expected, got " + dialog, type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartLoadsConfigsAndTheLoginSurvivesARestart() throws Exception {
        WelcomeActivity welcome = launch();
        // The config load at first start brings need_pay on and free_trials 3 from the server,
        // where the enum's default would be 0.
        assertTrue(CacheUtils.isNeedPay());
        assertEquals(3, CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS));
        welcome.onBackPressed();
        assertFalse("back is ignored once the start has succeeded", welcome.isFinishing());

        String id = account("lily", "pw1");
        // The grant comes after account() cached the login data, so canUse below passes only if
        // the relaunch logged in again and stored fresh data.
        AccountServer.grantFeature(app(), "lily", FeatureEnum.PHOTO_CARTOON, null);
        launch();
        assertEquals(id, CacheUtils.getLoginData().getUserId());
        assertTrue("logged in again with the cached name and password", CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON));
    }

    @Test
    public void logInFromTheDrawerHeader() {
        account("lily", "pw1");
        // The account stays on the server while the cache forgets it, so MainActivity opens logged
        // out and the known name and password can log in.
        CacheUtils.exitLogin();
        MainActivity main = main();
        assertEquals("尚未登录", header(main, R.id.tvUserId));
        nav(main).getHeaderView(0).findViewById(R.id.llLoginContainer).performClick();
        LoginDialog dialog = shown(LoginDialog.class);

        // The name is checked before the password, and no event is awaited for these toasts: they
        // come straight from the click.
        click(dialog, R.id.tvLogin);
        toast("用户名不能为空");
        type(dialog, R.id.etPhone, "lily");
        click(dialog, R.id.tvLogin);
        toast("密码不能为空");
        type(dialog, R.id.etName, "wrong");
        click(dialog, R.id.tvLogin);
        assertFalse(await(AutoLoginEvent.class).isSuccess());
        toast("用户名或密码错误");
        assertTrue(dialog.isShowing());

        type(dialog, R.id.etName, "pw1");
        click(dialog, R.id.tvLogin);
        await(AutoLoginEvent.class);
        toast("登录成功");
        assertFalse(dialog.isShowing());
        // This test's only account was given id 100001, which the header shows once logged in.
        assertEquals("ID：100001", header(main, R.id.tvUserId));
    }

    @Test
    public void registerAndLogInFromTheLoginDialog() {
        account("taken", "pw1");
        CacheUtils.exitLogin();
        MainActivity main = main();
        nav(main).getHeaderView(0).findViewById(R.id.llLoginContainer).performClick();
        LoginDialog login = shown(LoginDialog.class);
        click(login, R.id.tvRegisterAndLogin);
        RegisterAndLoginDialog register = shown(RegisterAndLoginDialog.class);

        type(register, R.id.etName, "taken");
        type(register, R.id.etPassword, "pw2");
        type(register, R.id.etPasswordAgain, "pw3");
        click(register, R.id.tvRegister);
        // Mismatched passwords are caught before anything is awaited; the matching pair goes to
        // the server, which rejects the taken name.
        toast("两次输入的密码不一致");
        type(register, R.id.etPasswordAgain, "pw2");
        click(register, R.id.tvRegister);
        await(RegisterEvent.class);
        toast("用户名已存在");

        type(register, R.id.etName, "mia");
        click(register, R.id.tvRegister);
        await(RegisterEvent.class);
        toast("登录成功");
        // Success dismisses the register dialog and the login dialog beneath it; this test's
        // second account gets id 100002, one after the taken account's.
        assertFalse(register.isShowing() || login.isShowing());
        assertEquals("ID：100002", header(main, R.id.tvUserId));
        assertEquals("mia", CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void logOutFromTheDrawer() {
        account("lily", "pw1");
        MainActivity main = main();
        assertEquals("ID：100001", header(main, R.id.tvUserId));
        // nav_recent asks in a BuyVipDialog whether to log out, and its tvBuy button confirms.
        menu(main, R.id.nav_recent);
        BuyVipDialog confirm = shown(BuyVipDialog.class);
        assertEquals("是否退出登录？", text(confirm, R.id.tvDes));
        click(confirm, R.id.tvBuy);
        toast("已退出");
        assertEquals("尚未登录", header(main, R.id.tvUserId));
        assertEquals("", CacheUtils.getUserPassword().getUserName());

        // Once logged out, nav_save no longer opens the deletion dialog but asks for a login.
        menu(main, R.id.nav_save);
        toast("请先登录");
    }

    @Test
    public void deleteTheAccountWithItsPassword() {
        account("lily", "pw1");
        MainActivity main = main();
        menu(main, R.id.nav_save);
        LogoutDialog dialog = shown(LogoutDialog.class);
        click(dialog, R.id.tvLogin);
        toast("密码不能为空");

        type(dialog, R.id.etName, "wrong");
        click(dialog, R.id.tvLogin);
        // Each attempt needs the confirming AlertDialog's positive button before the deletion goes
        // ahead; a wrong password leaves the account and the header as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(DeleteUserEvent.class);
        toast("密码错误");
        assertEquals("ID：100001", header(main, R.id.tvUserId));

        type(dialog, R.id.etName, "pw1");
        click(dialog, R.id.tvLogin);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(DeleteUserEvent.class);
        toast("注销成功");
        assertFalse(dialog.isShowing());
        assertEquals("尚未登录", header(main, R.id.tvUserId));

        // A later login with the same name and password gets the wrong-credentials message, so the
        // server no longer holds the account.
        LoginInterface.Login("lily", "pw1");
        assertEquals("用户名或密码错误", await(AutoLoginEvent.class).getMsg());
    }

    @Test
    public void freeTrialsAtStart() {
        // With three free trials configured, two uses bring a notice whose button only closes it.
        // A third use spends them all, and the same dialog's button then opens PayDialog.
        DataManager.addUsedCount();
        DataManager.addUsedCount();
        main();
        BuyVipDialog info = shown(BuyVipDialog.class);
        assertEquals("知道了", text(info, R.id.tvBuy));
        click(info, R.id.tvBuy);
        assertFalse(info.isShowing());
        assertFalse("the notice offers nothing", ShadowDialog.getLatestDialog() instanceof PayDialog);

        DataManager.addUsedCount();
        main();
        BuyVipDialog buy = shown(BuyVipDialog.class);
        assertEquals("去解锁", text(buy, R.id.tvBuy));
        click(buy, R.id.tvBuy);
        shown(PayDialog.class);
    }

    @Test
    public void newUserDialogWhenNoTrialsAreConfiguredShowsOnce() {
        // Starting MainActivity directly skips WelcomeActivity, so no configs arrive: free_trials
        // keeps its default 0 and need_pay its default 1. The second start must leave the
        // PayDialog as the latest dialog, so the new-user dialog shows only once.
        Intent intent = new Intent(app(), MainActivity.class);
        app.start(MainActivity.class, intent);
        click(shown(NewUserDialog.class), R.id.tvGo);
        PayDialog pay = shown(PayDialog.class);
        app.start(MainActivity.class, intent);
        assertSame(pay, ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyVipFromTheDrawerIsUnpaid() {
        account("lily", "pw1");
        MainActivity main = main();
        assertTrue(nav(main).getMenu().findItem(R.id.nav_buy_vip).isVisible());
        menu(main, R.id.nav_buy_vip);
        click(shown(PayDialog.class), R.id.tvPay);
        assertUnpaid(main);
    }

    @Test
    public void payVipActivityIsUnpaid() {
        PayVipActivity pay = app.start(PayVipActivity.class, new Intent(app(), PayVipActivity.class));
        pay.findViewById(R.id.tvPay).performClick();
        assertUnpaid(pay);
    }

    private void assertUnpaid(Activity from) {
        // PayInterface.pay opens this activity whatever the answer; the unpaid texts and the
        // still-unusable feature show no purchase was recorded.
        WXPayEntryActivity result = app.next(from, WXPayEntryActivity.class);
        assertEquals("支付未完成", ((TextView) result.findViewById(R.id.tvPayResult)).getText().toString());
        assertEquals("暂未开通支付服务，本次未扣款", ((TextView) result.findViewById(R.id.tvPayMsg)).getText().toString());
        assertFalse(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON));
        result.findViewById(R.id.tvPayClose).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void drawerShowsVersionServiceQqAndBuyOnlyInPayMode() throws Exception {
        MainActivity main = main();
        assertEquals("当前版本\tV1.0.3", nav(main).getMenu().findItem(R.id.nav_current_version).getTitle().toString());
        assertEquals("客服QQ未设置", nav(main).getMenu().findItem(R.id.nav_kefu).getTitle().toString());
        assertEquals("普通用户", header(main, R.id.tvVipDes));
        assertTrue(nav(main).getMenu().findItem(R.id.nav_buy_vip).isVisible());

        // With pay mode off on the server, the next launch's config load brings need_pay 0: the
        // buy item is hidden, and because no dialog opens the latest dialog is still the earlier
        // one.
        AccountServer.setPayMode(app(), false);
        Dialog before = ShadowDialog.getLatestDialog();
        main = main();
        assertFalse(nav(main).getMenu().findItem(R.id.nav_buy_vip).isVisible());
        assertSame("no trial dialog outside pay mode", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void vipTextFollowsTheGrantedFeature() throws Exception {
        account("lily", "pw1");
        // An end time still ahead makes the user a VIP; the header shows only its date part, and
        // no trial dialog appears.
        AccountServer.grantFeature(app(), "lily", FeatureEnum.PHOTO_CARTOON, "2099-12-31 23:59:59");
        MainActivity main = main();
        assertEquals("VIP用户 截止2099-12-31", header(main, R.id.tvVipDes));
        assertFalse("no trial dialog for a VIP", ShadowDialog.getLatestDialog() instanceof BuyVipDialog);

        AccountServer.grantFeature(app(), "lily", FeatureEnum.PHOTO_CARTOON, null);
        assertEquals("VIP永久会员", header(main(), R.id.tvVipDes));

        // An end time already past fails canUse's string comparison with now, so the user counts
        // as ordinary again and the trial dialog returns.
        AccountServer.grantFeature(app(), "lily", FeatureEnum.PHOTO_CARTOON, "2000-01-01 00:00:00");
        assertEquals("普通用户", header(main(), R.id.tvVipDes));
        shown(BuyVipDialog.class);
    }
}
