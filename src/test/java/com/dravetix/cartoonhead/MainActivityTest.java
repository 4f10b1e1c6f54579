/*
 * Drives MainActivity under Robolectric through its bottom tabs, side drawer, title popups and
 * dialogs, and checks toasts, started intents, saved files and fragment state. Each test starts
 * the screen through the AppRule field and steers it with the small helpers. tab switches the
 * bottom navigation and drains the main looper, and fragment finds an added fragment by type.
 * popup reads a view from the latest popup window, and settle lets the drawer slide finish.
 * Saving, sharing, config loading and the trial check finish after the click returns, so tests
 * poll with AppRule.waitUntil before asserting.
 */
package com.dravetix.cartoonhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.cartoon.AppRule;
import com.dravetix.cartoon.fragment.GridViewFragment;
import com.dravetix.cartoonhead.activity.AboutActivity;
import com.dravetix.cartoonhead.activity.FeedbackActivity;
import com.dravetix.cartoonhead.activity.ShareActivity;
import com.dravetix.cartoonhead.activity.UseHelpActivity;
import com.dravetix.cartoonhead.activity.UserAgreementActivity;
import com.elnorex.magicshow.activity.PayVipActivity;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.elnorex.magicshow.fragment.CartoonHistoryFragment;
import com.elnorex.magicshow.fragment.CartoonMergeFragment;
import com.elnorex.magicshow.fragment.MakeCartoonFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.InterfaceManager;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.server.AccountServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The other version's main screen, which no route of the program reaches: started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Uses an explicit intent naming MainActivity, so the screen is reached directly rather than
     * through the package's launch intent.
     */
    private MainActivity start() {
        return app.start(MainActivity.class, new Intent(AppRule.app(), MainActivity.class));
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, so delayed posts
     * stay pending; settle advances the clock for those.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting by item id fires the navigation listener as a tap would; idling afterwards lets
     * whatever that listener posted run before the caller inspects fragments.
     */
    private static void tab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        idle();
    }

    /**
     * Returns the first added fragment that is an instance of type, so subclasses match too; when
     * none is added it fails the test with an AssertionError naming the type instead of returning
     * null.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /**
     * Header at index 0 of the navigation view, where the drawer rows, back arrow and VIP card are
     * looked up.
     */
    private static View header(Activity main) {
        return ((NavigationView) main.findViewById(R.id.slideNavView)).getHeaderView(0);
    }

    /** Lets the drawer's slide run to its end, as the frames of a device would. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the looper clock by one second runs the delayed frames of the drawer's open or
        // close slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand so the drawer moves to where the finished scroll left
        // it; the idle after it runs what that posts.
        drawer.computeScroll();
        idle();
    }

    /**
     * Reads from the content view of the most recent popup window the app showed, so call it right
     * after the click that opened that popup.
     */
    private static View popup(int id) {
        return shadowOf(AppRule.app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Saves the avatar through the merge tab's title popup and waits for its toast. */
    private static void saveAvatar(MainActivity main) {
        // On the merge tab the title icon opens the popup with the save and share entries.
        tab(main, R.id.navigation_dashboard);
        main.findViewById(R.id.rightImage).performClick();
        // Count taken before the click so the wait below ends on a new toast, not on one shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        popup(R.id.popSave).performClick();
        AppRule.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The new toast must be the save-completed string, so a failure toast fails the test here.
        assertEquals(main.getString(R.string.save_completed), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void makeTabRefusesEditingNothingAndPicksFromTheAlbum() {
        MainActivity main = start();
        // With nothing made yet the edit icon refuses with a fixed toast, and the edit bar stays
        // INVISIBLE.
        main.findViewById(R.id.ivEdit).performClick();
        assertEquals("暂无作品可编辑", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llEditContainer).getVisibility());
        // The gallery card starts an ACTION_PICK for any image type, read back as the next started
        // intent.
        main.findViewById(R.id.cardGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mergeTabRedrawsAPickAndSavesAndSharesTheAvatar() throws Exception {
        // Storage permissions granted up front so saving and sharing proceed without a permission
        // request.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start();
        tab(main, R.id.navigation_dashboard);
        ImageView image = main.findViewById(R.id.image);
        // A copy is kept because the view's bitmap may be replaced or changed; sameAs then
        // compares pixels of the old and new image.
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        pick(main, 2);
        assertFalse(before.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));

        saveAvatar(main);
        // Keeps the two saves a second apart; the history count of 2 checked at the end expects
        // both as separate records.
        Thread.sleep(1000);
        pick(main, 5);
        saveAvatar(main);
        // Index 0 of the make_cartoon records is the newest save; decodeFile with default options
        // still fills outMimeType, which must be JPEG.
        String path = new Gson().fromJson(DataManager.readObject(main, "make_cartoon"),
                RecentImageEntity[].class)[0].getFilePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);

        main.findViewById(R.id.rightImage).performClick();
        popup(R.id.popShare).performClick();
        // The share is started after the click returns, so the test waits for a started activity
        // before taking it.
        AppRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's file provider authority, and reading one byte shows
        // the content resolver can open it.
        assertEquals(main.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(main.getContentResolver().openInputStream(stream).read() != -1);

        tab(main, R.id.navigation_notifications);
        RecyclerView history = fragment(main, CartoonHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        // The two saves above leave two rows in the history list.
        assertEquals(2, history.getAdapter().getItemCount());
    }

    /** Picks a cell of the merge tab's first page. */
    private static void pick(MainActivity main, int cell) {
        // Only the child page whose curTapPosition is 0 gets the click, so cell counts within that
        // first page; performItemClick passes cell as both position and id, with no view.
        for (Fragment page : fragment(main, CartoonMergeFragment.class).getChildFragmentManager().getFragments()) {
            if (((GridViewFragment) page).curTapPosition == 0) {
                ((GridView) ((ViewGroup) page.getView()).getChildAt(0)).performItemClick(null, cell, cell);
            }
        }
        idle();
    }

    @Test
    public void mergeShareWithoutStorageToastsTheFailure() {
        MainActivity main = start();
        tab(main, R.id.navigation_dashboard);
        main.findViewById(R.id.rightImage).performClick();
        popup(R.id.popShare).performClick();
        idle();
        // Sharing without granted storage asks for permission; the results array holds two DENIED
        // entries for the two storage permissions, and the screen must answer with the
        // share-failed toast.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleIconOnMakeAndHistoryTabsOpensTheDrawerAndItsArrowClosesIt() {
        // Built directly instead of through start so the controller is kept for the recreate
        // below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // On the make tab the title icon opens the END-side drawer rather than a popup.
        main.findViewById(R.id.rightImage).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The back arrow in the drawer header closes it again.
        header(main).findViewById(R.id.ivBack).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        tab(main, R.id.navigation_notifications);
        // Switching to history shows its fragment and hides, not removes, the make fragment.
        assertTrue(fragment(main, CartoonHistoryFragment.class).isVisible());
        assertTrue(fragment(main, MakeCartoonFragment.class).isHidden());
        main.findViewById(R.id.rightImage).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        // After recreate there must be exactly one make fragment, so restoring adds no duplicate,
        // and the history fragment comes back hidden.
        MainActivity again = controller.recreate().get();
        idle();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MakeCartoonFragment).count());
        assertTrue(fragment(again, CartoonHistoryFragment.class).isHidden());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        View header = header(main);
        // Expected heading of each page, in the same order as rows.
        String[] pages = {"<h3>用户协议</h3>", "<h3>隐私政策</h3>"};
        int[] rows = {R.id.userAgreementContainer, R.id.protocolContainer};
        for (int i = 0; i < rows.length; i++) {
            header.findViewById(rows[i]).performClick();
            WebView web = app.next(main, UserAgreementActivity.class).findViewById(R.id.webView);
            String url = shadowOf(web).getLastLoadedUrl();
            // The WebView loaded an asset URL; stripping the asset prefix gives the asset path,
            // whose whole text, read in one token with the \A delimiter, must contain the heading.
            try (InputStream in = main.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains(pages[i]));
            }
        }
        header.findViewById(R.id.useHelpContainer).performClick();
        app.next(main, UseHelpActivity.class);
        header.findViewById(R.id.ideaContainer).performClick();
        app.next(main, FeedbackActivity.class);
        header.findViewById(R.id.aboutContainer).performClick();
        AboutActivity about = app.next(main, AboutActivity.class);
        // The about screen shows the fixed app name and version text.
        assertEquals("卡通头像制作", text(about, R.id.tvAppName));
        assertEquals("版本 V1.0.3", text(about, R.id.tvVersion));
        header.findViewById(R.id.shareContainer).performClick();
        ShareActivity share = app.next(main, ShareActivity.class);
        share.findViewById(R.id.tvShare).performClick();
        // The share screen's button starts a chooser wrapping an ACTION_SEND whose text contains
        // the app name.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("卡通头像制作"));
    }

    @Test
    public void vipCardShowsOnlyInPayModeAndOpensTheVipOffer() throws Exception {
        // With the default pay mode the VIP card is visible and opens PayVipActivity.
        MainActivity main = start();
        View card = header(main).findViewById(R.id.vipCardView);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        app.next(main, PayVipActivity.class);

        // Pay mode off only takes effect once reloaded configs make CacheUtils report no payment
        // needed; a screen started after that hides the card, and clicking it starts nothing.
        AccountServer.setPayMode(AppRule.app(), false);
        InterfaceManager.LoginInterface.loadConfigs();
        AppRule.waitUntil(() -> !CacheUtils.isNeedPay());
        MainActivity free = start();
        card = header(free).findViewById(R.id.vipCardView);
        assertEquals(View.GONE, card.getVisibility());
        card.performClick();
        assertNull(shadowOf(free).getNextStartedActivity());
    }

    /** Starts the screen and returns the buy text of the pitch its trial check shows, or null. */
    private String startPitch() {
        // Remembered so that an unchanged latest dialog after starting means no pitch was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        AtomicBoolean checked = new AtomicBoolean();
        // A marker task on AsyncTask's serial executor runs only after the tasks queued there
        // before it, so waiting for it waits out whatever the start queued first; the idle then
        // shows any dialog that work posted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
        AppRule.waitUntil(checked::get);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : ((TextView) dialog.findViewById(R.id.tvBuy)).getText().toString();
    }

    @Test
    public void startPitchFollowsTheTrials() {
        // The first start shows the pitch; the second start shows none.
        assertEquals("了解一下", startPitch());
        assertNull(startPitch());

        // Once configs report 3 free trials, two used counts still give the first buy text and a
        // third switches it to the VIP text.
        InterfaceManager.LoginInterface.loadConfigs();
        AppRule.waitUntil(() -> CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS) == 3);
        DataManager.addUsedCount();
        DataManager.addUsedCount();
        assertEquals("了解一下", startPitch());
        DataManager.addUsedCount();
        assertEquals("加入VIP会员", startPitch());
    }

    @Test
    public void backLeavesEditModesThenTheDrawerThenEndsTheScreen() {
        MainActivity main = start();
        // A saved avatar gives the make and history tabs an item, so their edit icons enter edit
        // mode instead of toasting.
        saveAvatar(main);
        tab(main, R.id.navigation_home);
        View make = fragment(main, MakeCartoonFragment.class).getView();
        make.findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, make.findViewById(R.id.llEditContainer).getVisibility());
        assertEquals(View.VISIBLE, make.findViewById(R.id.rlDelete).getVisibility());
        tab(main, R.id.navigation_notifications);
        View history = fragment(main, CartoonHistoryFragment.class).getView();
        history.findViewById(R.id.ivEdit).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once.
        drawer.openDrawer(GravityCompat.END, false);

        // Back leaves the make tab's edit mode first even while history is shown, then history's
        // edit mode, then closes the drawer; only the fourth press finishes the screen.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, make.findViewById(R.id.llEditContainer).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.llEditContainer).getVisibility());
        main.onBackPressed();
        assertEquals(View.INVISIBLE, history.findViewById(R.id.llEditContainer).getVisibility());
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
