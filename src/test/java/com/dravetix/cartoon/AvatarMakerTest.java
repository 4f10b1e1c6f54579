/*
 * Drives the avatar maker screen with real pixels, starting each test from AppRule.startMain.
 * Helpers select a tab, click its grid cells, then read MainActivity.mMyList, the static list of
 * drawn layers, by sence position, and compare snapshots of the rendered ImageView. Menu and
 * drawer items go through the shadow activity and NavigationView, and the dialogs they open are
 * answered through the newest AlertDialog still showing. Save, share and wallpaper run off the
 * main thread, so those tests wait with AppRule.waitUntil before checking the JPEG, content
 * resolver statements, toasts and the DeviceWallpaper shadow.
 */
package com.dravetix.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravetix.cartoon.fragment.GridViewFragment;
import com.dravetix.cartoon.info.MyImageInfo;
import com.dravetix.cartoon.util.MyTools;
import com.dravetix.cartoonhead.activity.FeedbackActivity;
import com.elnorex.magicshow.ascyn.DataManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The avatar maker (cartoon MainActivity) reached by a first start: picking parts in the tabs, save,
 * share, wallpaper, the drawer and back. Real pixels, since the avatar is drawn and saved as images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AvatarMakerTest.DeviceWallpaper.class)
public class AvatarMakerTest {
    /** Each image tab and the layers it draws. */
    private static final int[][] PARTS = {{0, 1, 13}, {2, 3}, {4, 2}, {5, 7, 8}, {7, 6}, {8, 5}, {9, 4},
            {10, 9}, {11, 12}, {12, 10}, {13, 14}, {14, 0}};
    /** Image tabs whose cell 0 clears the part. */
    private static final List<Integer> CLEARABLE = Arrays.asList(0, 10, 11, 12, 13);
    /** Each colour tab, an image tab of its part, the layers it tints; and its colour names. */
    private static final int[][] TINTS = {{1, 0, 1, 13}, {3, 2, 2, 3}, {6, 5, 8}};
    /**
     * Indexed like TINTS: a prefix plus a two-digit number names a colour resource, so COLOURS[i]
     * + "02" is the colour the test expects from cell 2 of colour tab TINTS[i][0].
     */
    private static final String[] COLOURS = {"hair_color_", "skin_color_", "eye_color_"};

    /**
     * The device's wallpaper as apps read it (Robolectric's own shadow only records what is set), kept
     * as a copy, as the device keeps it in a file; before one is set, one that is no picture.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper extends ShadowWallpaperManager {
        /**
         * Returns the bitmap recorded for the system slot wrapped in a BitmapDrawable. Before any
         * wallpaper is set it returns a solid colour drawable, which has no bitmap behind it, so
         * code reading the wallpaper can tell the two cases apart.
         */
        @Implementation
        protected Drawable getDrawable() {
            Bitmap current = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return current == null ? new ColorDrawable(0xff2196f3) : new BitmapDrawable(null, current);
        }

        /**
         * Records a copy instead of the caller's bitmap, so later drawing into or reuse of that
         * bitmap does not change what the test reads back as the device's wallpaper.
         */
        @Override
        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
            // The copy is ARGB_8888 and immutable, so getPixel on the recorded wallpaper returns
            // plain colours that can be compared with colours decoded from the assets.
            return super.setBitmap(image.copy(Bitmap.Config.ARGB_8888, false), crop, allowBackup, which);
        }
    }

    /**
     * Resets EventBus and FileProvider caches before each test and destroys every started screen
     * after it; JUnit requires the field to be public.
     */
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;

    @Before
    public void startMain() {
        // Storage is granted and the privacy dialog agreed to here, so every test begins on the
        // main screen with the server config loaded.
        main = app.startMain();
    }

    /** Runs the main looper a little ahead, so posted layout passes happen too. */
    private static void idle() {
        // idleFor moves the looper clock 50 ms ahead, so messages posted with a short delay, such
        // as layout passes, run as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** No frames are drawn here, so the test steps a view's slide itself until it is done. */
    private static void slide(View view, BooleanSupplier done) {
        // Each pass calls computeScroll once to advance the view's scroller, and waitUntil idles
        // the looper 100 ms between passes, so the scroller sees time move on.
        AppRule.waitUntil(() -> {
            view.computeScroll();
            return done.getAsBoolean();
        });
    }

    /** Selects the tab and lets the pager slide to it and drop the pages left behind. */
    private GridView grid(int tab) {
        // Tabs and pager pages share one index, so tab n is page n.
        ViewPager pager = main.findViewById(R.id.viewPager);
        if (pager.getCurrentItem() != tab) {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
            // Done when the pager rests exactly on the page, for example scrollX 3 * 1080 = 3240
            // for tab 3 on a 1080-wide pager, and no more than 3 pages remain; with ViewPager's
            // default limit of one page each side, pages far from the tab have then been dropped.
            slide(pager, () -> pager.getScrollX() == tab * pager.getWidth() && pager.getChildCount() <= 3);
        }
        // The page for a tab is the fragment whose curTapPosition equals the tab; its GridView is
        // taken as the first child of the fragment's root view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridViewFragment && ((GridViewFragment) f).curTapPosition == tab) {
                return (GridView) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        // Reached when no fragment of that tab is attached.
        throw new AssertionError("no page for tab " + tab);
    }

    private void click(int tab, int cell) {
        GridView grid = grid(tab);
        // GridView only holds views for visible cells, so the child index is the cell minus the
        // first visible position; for cell 5 with position 0 first, child 5 is clicked. The cell
        // index is also passed as the item id.
        grid.performItemClick(grid.getChildAt(cell - grid.getFirstVisiblePosition()), cell, cell);
        idle();
    }

    /**
     * First entry in the shared layer list with that sence position; null means the part is not
     * drawn, which the tests treat as cleared.
     */
    private static MyImageInfo layer(int sencePos) {
        for (MyImageInfo info : MainActivity.mMyList) {
            if (info.getSencePos() == sencePos) {
                return info;
            }
        }
        return null;
    }

    /**
     * Sence positions of every layer that currently carries a colour.
     */
    private static Set<Integer> tinted() {
        Set<Integer> layers = new HashSet<>();
        for (MyImageInfo info : MainActivity.mMyList) {
            if (info.getColor() != null) {
                layers.add(info.getSencePos());
            }
        }
        return layers;
    }

    /**
     * Copied so the snapshot keeps its pixels if the screen later redraws into the same bitmap,
     * which keeps sameAs comparisons between steps meaningful.
     */
    private Bitmap picture() {
        ImageView image = main.findViewById(R.id.image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    private static Bitmap bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** The colour of a colour cell, or the pixels of a cell's picture. */
    private static int look(ImageView cell) {
        if (cell.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) cell.getBackground()).getColor();
        }
        Bitmap b = bitmap(cell.getDrawable());
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.hashCode(pixels);
    }

    /**
     * Searches newest first and skips dismissed or non-alert dialogs, such as the privacy dialog
     * that is still recorded from startup.
     */
    private static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no alert shown");
    }

    /**
     * The button is a DialogInterface constant, BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private static void answer(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    /**
     * The drawer is opened without animation, then the menu item is run as if tapped, so the app
     * sees the same path as a user using the drawer.
     */
    private void nav(int item) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Decodes only the header: outMimeType and the width come from it, so the check is that the
     * stream holds a readable JPEG, not its pixels.
     */
    private static void assertJpeg(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(options.outWidth > 0);
    }

    /**
     * Tab 1 is hair colour: cell 5 tints the hair and changes the picture, cell 0 removes the tint
     * and the picture is again the same as after the hair was picked. Cell 0 of tab 0 clears the
     * hair, dropping layer 13.
     */
    @Test
    public void pickingCellsRedrawsTheAvatarAndKeepsTheChoiceHighlighted() {
        Bitmap start = picture();
        click(0, 2);
        assertEquals("hair10001b.png", layer(1).getFilename());
        Bitmap hair = picture();
        assertFalse(hair.sameAs(start));
        click(1, 5);
        assertFalse(picture().sameAs(hair));
        click(1, 0);
        assertTrue(picture().sameAs(hair));
        click(0, 0);
        assertNull(layer(13));
        assertFalse(picture().sameAs(hair));

        // Going out to tab 7 and back makes the pager drop and rebuild page 0, so the highlight on
        // cell 2 must come from the kept choice, not from the old cell view.
        click(0, 2);
        grid(7);
        GridView grid = grid(0);
        Bitmap selected = bitmap(main.getDrawable(R.mipmap.selected));
        assertTrue(bitmap(grid.getChildAt(2).getBackground()).sameAs(selected));
        assertFalse(bitmap(grid.getChildAt(1).getBackground()).sameAs(selected));
    }

    /**
     * Tabs 0 to 14; tabs 1, 3 and 6 are colour tabs with no PARTS row and are only checked for
     * distinct cells. For image tabs, n cells each drawing k layers must give n times k distinct
     * files, with one cell fewer in clearable tabs: tab 0 with layers 1 and 13 and c cells gives 2
     * * (c - 1).
     */
    @Test
    public void everyCellHasItsOwnPictureAndEveryImageCellDrawsItsTabsLayers() {
        for (int tab = 0; tab < 15; tab++) {
            GridView grid = grid(tab);
            int[] part = null;
            for (int[] p : PARTS) {
                // The last row whose first entry is the tab wins; part stays null for colour tabs.
                part = p[0] == tab ? p : part;
            }
            int count = grid.getAdapter().getCount();
            Set<Integer> looks = new HashSet<>();
            Set<String> files = new HashSet<>();
            for (int cell = 0; cell < count; cell++) {
                // A null convertView makes the adapter build a fresh view for every cell.
                looks.add(look((ImageView) grid.getAdapter().getView(cell, null, grid)));
                if (part == null) {
                    continue;
                }
                click(tab, cell);
                // In clearable tabs cell 0 removes every layer of the part instead of drawing one.
                boolean clear = cell == 0 && CLEARABLE.contains(tab);
                for (int i = 1; i < part.length; i++) {
                    MyImageInfo info = layer(part[i]);
                    String where = "tab " + tab + " cell " + cell;
                    if (clear) {
                        assertNull(where, info);
                    } else {
                        assertNotNull(where, info);
                        assertEquals(where, tab, info.getCurTabPosition());
                        assertEquals(where, cell, info.getGridviewPosition());
                        files.add(info.getFilename());
                    }
                }
            }
            assertEquals("tab " + tab, count, looks.size());
            if (part != null) {
                int drawn = count - (CLEARABLE.contains(tab) ? 1 : 0);
                assertEquals("tab " + tab, drawn * (part.length - 1), files.size());
            }
        }
    }

    /**
     * Each TINTS row is a colour tab, an image tab of the same part, then the layers to tint; for
     * {3, 2, 2, 3} colour tab 3 must tint exactly layers 2 and 3. Picking another image on the
     * part's tab keeps the tint, and colour cell 0 removes tints from every layer.
     */
    @Test
    public void colourTabsTintOnlyTheirPartAndCellZeroRemovesTheTint() {
        for (int i = 0; i < TINTS.length; i++) {
            int[] tint = TINTS[i];
            Set<Integer> layers = new HashSet<>();
            // Layer numbers start at index 2 of the row.
            for (int j = 2; j < tint.length; j++) {
                layers.add(tint[j]);
            }
            // Looked up by name at run time; getIdentifier gives 0 for an unknown name, and
            // getColor then fails the test.
            int colour = main.getColor(main.getResources().getIdentifier(COLOURS[i] + "02", "color",
                    main.getPackageName()));
            click(tint[0], 2);
            assertEquals(layers, tinted());
            for (int l : layers) {
                assertEquals(colour, layer(l).getIntColor());
                assertEquals(tint[0], layer(l).getColorTabPosition());
            }
            click(tint[1], 4);
            assertEquals(layers, tinted());
            click(tint[0], 0);
            assertTrue(tinted().isEmpty());
            // Cleared layers report colour 0; only the first tinted layer is checked here.
            assertEquals(0, layer(tint[2]).getIntColor());
            GridView grid = grid(tint[0]);
            // The last cell of a colour grid shows the colour picker picture instead of a colour.
            ImageView picker = (ImageView) grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
            assertTrue(bitmap(picker.getDrawable()).sameAs(bitmap(main.getDrawable(R.drawable.acolorpick))));
        }
    }

    /**
     * After cancel the test sleeps and idles so a save started in the background would have time
     * to record; no "make_cartoon" record and no toast means none ran. After confirm the first
     * record's filePath must lie inside the output directory and hold a JPEG, and exactly one
     * image was inserted into MediaStore with nothing deleted.
     */
    @Test
    public void saveWritesARecordedJpegAfterConfirmAndCancelDoesNothing() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_save);
        answer(DialogInterface.BUTTON_NEGATIVE);
        Thread.sleep(300);
        idle();
        assertNull(DataManager.readObject(main, "make_cartoon"));
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppRule.waitUntil(() -> DataManager.readObject(main, "make_cartoon") != null);
        String path = new JSONArray(DataManager.readObject(main, "make_cartoon")).getJSONObject(0)
                .getString("filePath");
        assertTrue(path.startsWith(MyTools.getOutputDirectory(main).getPath() + "/"));
        assertJpeg(new FileInputStream(path));
        ShadowContentResolver store = shadowOf(main.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, store.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", store.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(store.getDeleteStatements().isEmpty());
        assertEquals(main.getString(R.string.save_completed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Storage is revoked from the app, then the permission request the save triggered is answered
     * with PERMISSION_DENIED for every requested permission, one result per name, as the system
     * would after a refusal.
     */
    @Test
    public void saveWithStorageRefusedSaysItFailed() {
        shadowOf(AppRule.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(main).clickMenuItem(R.id.action_save);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        idle();
        assertEquals(main.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * getNextStartedActivity consumes the chooser intent, so a second call sees only a later
     * share. The shared URI comes from the app's FileProvider with a read grant; deleting it
     * through the resolver must remove exactly one file.
     */
    private void assertSharesTheAvatar() throws Exception {
        AppRule.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(main.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertJpeg(main.getContentResolver().openInputStream(stream));
        assertEquals(1, main.getContentResolver().delete(stream, null, null));
    }

    @Test
    public void shareFromTheMenuAndTheDrawerOffersTheAvatarAsAJpeg() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertSharesTheAvatar();
        nav(R.id.nav_share);
        assertSharesTheAvatar();
    }

    /**
     * Tab 14 picks the background, layer 0. The first confirm happens with no wallpaper set, so
     * the shadow's colour drawable is read and the app reports failure; toasts are reset so the
     * next wait sees a new one. With a 160x90 wallpaper set, cancel leaves it as it was, and
     * confirm writes an image of the same size whose left edge shows the background while its
     * centre, where the avatar is drawn, does not.
     */
    @Test
    public void wallpaperIsTheAvatarOverTheChosenBackgroundOnceConfirmed() throws Exception {
        // granted at install on a device, since the manifest asks for it
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        click(14, 2);
        // Pixel 0,0 of the chosen background asset is the colour expected at the edge of the
        // wallpaper.
        int background = BitmapFactory.decodeStream(main.getAssets().open(layer(0).getFilename())).getPixel(0, 0);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.action_setting_wallpager_fail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        WallpaperManager wallpapers = WallpaperManager.getInstance(main);
        Bitmap device = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        wallpapers.setBitmap(device);

        nav(R.id.nav_setting_wallpager);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(device));

        shadowOf(main).clickMenuItem(R.id.action_settings);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.action_setting_wallpager_succ), ShadowToast.getTextOfLatestToast());
        Bitmap set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(160, set.getWidth());
        assertEquals(90, set.getHeight());
        assertEquals(background, set.getPixel(2, 45));
        assertNotEquals(background, set.getPixel(80, 45));
    }

    /**
     * An empty submit only shows a prompt. A submit with content and contact ends the screen; the
     * second submit, content only, shows a dialog owned by the feedback screen while it works.
     * Both entries are then kept in order under "feedbacks" in xxoo_accounts.json in the app's
     * files folder.
     */
    @Test
    public void drawerOpensFeedbackTheUserAgreementAndThePrivacyPolicy() throws Exception {
        nav(R.id.nav_feedback);
        FeedbackActivity feedback = app.next(main, FeedbackActivity.class);
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("头像很好看");
        ((EditText) feedback.findViewById(R.id.etContact)).setText("qq 2846913");
        feedback.findViewById(R.id.tvSubmit).performClick();
        AppRule.waitUntil(feedback::isFinishing);
        nav(R.id.nav_feedback);
        feedback = app.next(main, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.etContent)).setText("帽子会盖住刘海");
        feedback.findViewById(R.id.tvSubmit).performClick();
        // The dialog's context wraps the feedback screen, so its base context must be that same
        // activity.
        assertSame(feedback, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        AppRule.waitUntil(feedback::isFinishing);
        JSONArray kept = new JSONObject(new String(Files.readAllBytes(
                new File(main.getFilesDir(), "xxoo_accounts.json").toPath()), "UTF-8")).getJSONArray("feedbacks");
        assertEquals(2, kept.length());
        assertEquals("头像很好看", kept.getJSONObject(0).getString("content"));
        assertEquals("qq 2846913", kept.getJSONObject(0).getString("contact"));
        assertEquals("帽子会盖住刘海", kept.getJSONObject(1).getString("content"));

        nav(R.id.nav_useragreement);
        FirstStartTest.assertAgreementPage(app, main, "user_agreement.html");
        nav(R.id.nav_privacy);
        FirstStartTest.assertAgreementPage(app, main, "privacy_policy.html");
    }

    /**
     * The first back only starts closing the drawer; no frames run, so the drawer's slide is
     * stepped until it is closed. Only the second back ends the screen.
     */
    @Test
    public void backClosesTheDrawerFirstThenEndsTheScreen() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        slide(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
