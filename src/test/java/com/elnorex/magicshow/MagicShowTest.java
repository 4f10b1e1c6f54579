/*
 * Tests the photo-to-cartoon editor and the recent images screen, reached through the main
 * screen's toolbar menus. Before each test the instance registers with EventBus to count
 * MakeRefreshEvent posts, starts the main screen, waits for its BuyVipDialog and dismisses it.
 * Photos come from writePhoto, a 64x48 JPEG split blue and orange, so a cartoon can be checked for
 * size and for which half stays blue. Results are read back through recorded(), the paths stored
 * under make_cartoon, along with DataManager's used count, toasts, dialogs and started intents,
 * and background work is awaited with waitUntil.
 */
package com.elnorex.magicshow;

import static com.dravetix.cartoon.AppRule.waitUntil;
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
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.cartoon.AppRule;
import com.dravetix.cartoon.MainActivity;
import com.elnorex.magicshow.activity.ImageEditActivity;
import com.elnorex.magicshow.activity.RecentImageActivity;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.elnorex.magicshow.dialog.BuyVipDialog;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.google.gson.Gson;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.InterfaceManager;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.server.AccountServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Photo to cartoon (the editor, reached from the main screen's make menu) and the recent images
 * screen (its explorer menu).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicShowTest {
    /**
     * Blue dominates in BLUE and red in ORANGE, which the album test checks on each half of the
     * cartoon.
     */
    private static final int BLUE = Color.rgb(30, 60, 230);
    private static final int ORANGE = Color.rgb(200, 120, 40);

    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;
    /**
     * Counts MakeRefreshEvent posts while registered; starts at 0 each test since JUnit makes a
     * new instance per test method.
     */
    private int refreshes;

    /**
     * EventBus calls this for each posted MakeRefreshEvent, on the posting thread by default.
     */
    @Subscribe
    public void onRefresh(MakeRefreshEvent event) {
        refreshes++;
    }

    @Before
    public void startMain() {
        // Registered before the main screen starts so events from the start are counted too; the
        // @After unregister keeps the default bus from holding earlier test instances.
        EventBus.getDefault().register(this);
        main = app.startMain();
        // Dismissing the start's BuyVipDialog keeps it from being the showing latest dialog that
        // later checks read.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BuyVipDialog);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Writes a photo, blue on its left half and orange on its right. */
    private static void writePhoto(OutputStream out) throws IOException {
        // 64x48 bitmap: columns 0 to 31 are set to BLUE and columns 32 to 63 keep ORANGE.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(ORANGE);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 48; y++) {
                photo.setPixel(x, y, BLUE);
            }
        }
        // JPEG at quality 95; the stream is closed here, so callers pass ownership of out.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    private File photo(String name) throws IOException {
        File file = new File(main.getFilesDir(), name);
        writePhoto(new FileOutputStream(file));
        return file;
    }

    private static List<String> recorded() {
        // Null when nothing has been recorded gives an empty list; otherwise paths come in stored
        // order, newest first, as the recent images test shows.
        String json = DataManager.readObject(AppRule.app(), "make_cartoon");
        List<String> paths = new ArrayList<>();
        if (json != null) {
            for (RecentImageEntity entity : new Gson().fromJson(json, RecentImageEntity[].class)) {
                paths.add(entity.getFilePath());
            }
        }
        return paths;
    }

    private void menu(int itemId) {
        // Opens the make menu's popup and clicks one item; the tests use menu_item2 for the album
        // and menu_item3 for the camera.
        shadowOf(main).clickMenuItem(R.id.action_make);
        shadowOf(AppRule.app()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
    }

    private ImageEditActivity pick(Uri uri) {
        menu(R.id.menu_item2);
        // The album pick is started for a result; receiveResult feeds back RESULT_OK with the uri
        // as data, and the editor that opens is returned.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return app.next(main, ImageEditActivity.class);
    }

    /** Makes the cartoon and returns its file. */
    private File make(ImageEditActivity editor) {
        // The share button is found only once a make has finished, so the wait ends there;
        // recorded().get(0) is then the newest record, the new cartoon.
        editor.findViewById(R.id.tvMake).performClick();
        waitUntil(() -> editor.findViewById(R.id.tvShare) != null);
        return new File(recorded().get(0));
    }

    private static void answer(boolean confirm) {
        // Fails unless the latest dialog is a showing MakeFailDialog, then clicks its confirm or
        // cancel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MakeFailDialog && dialog.isShowing());
        dialog.findViewById(confirm ? R.id.tvFailConfirm : R.id.tvFailCancel).performClick();
    }

    private static Intent shared(Activity activity) {
        // Takes the next started activity, which must be a chooser, and returns the intent it
        // wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void makesACartoonFromAnAlbumPhoto() throws IOException {
        File photo = photo("album.jpg");
        // A media content uri whose stream is the photo file, as an album pick would return.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        ImageEditActivity editor = pick(uri);
        File cartoon = make(editor);

        assertTrue(cartoon.isFile());
        Bitmap result = BitmapFactory.decodeFile(cartoon.getPath());
        // The cartoon keeps the photo's 64x48 size.
        assertEquals(64, result.getWidth());
        assertEquals(48, result.getHeight());
        // x=8 and x=56 lie well inside the blue and orange halves, away from the seam at column
        // 32.
        int left = result.getPixel(8, 24);
        int right = result.getPixel(56, 24);
        assertTrue(Color.blue(left) > Color.red(left) && Color.red(right) > Color.blue(right));
        // One make gives one record, one used count and one refresh event.
        assertEquals(1, recorded().size());
        assertEquals(1, DataManager.getUsedCount());
        assertEquals(1, refreshes);
    }

    @Test
    public void makesACartoonFromTheCamera() throws IOException {
        // With camera permission granted, menu_item3 opens the editor, which starts the capture
        // itself.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.CAMERA);
        menu(R.id.menu_item3);
        ImageEditActivity editor = app.next(main, ImageEditActivity.class);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes the photo to the EXTRA_OUTPUT uri the editor supplied, then reports
        // RESULT_OK with null data as a camera app would.
        writePhoto(main.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);

        File cartoon = make(editor);
        // After a camera make the latest toast is the cartoon's path.
        assertEquals(cartoon.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataManager.getUsedCount());
    }

    @Test
    public void cameraRefusedOpensNoEditor() {
        menu(R.id.menu_item3);
        // Denying the one requested permission must bring the fixed failure toast; one started
        // activity is taken off the queue and none may follow it, so no editor opened.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> "获取拍照权限失败，无法打开摄像头".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void freeTrialsEndWithTheBuyDialogUntilTheFeatureIsGranted() throws IOException {
        Uri uri = Uri.fromFile(photo("trial.jpg"));
        // Adding trials-1 uses leaves one free make; with 3 trials, two adds plus the make give a
        // used count of 3.
        int trials = CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS);
        for (int i = 1; i < trials; i++) {
            DataManager.addUsedCount();
        }
        make(pick(uri));
        assertEquals(trials, DataManager.getUsedCount());

        // The next make is refused: BuyVipDialog shows, no share button appears and there is still
        // one record.
        ImageEditActivity editor = pick(uri);
        editor.findViewById(R.id.tvMake).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyVipDialog && buy.isShowing());
        assertNull(editor.findViewById(R.id.tvShare));
        assertEquals(1, recorded().size());

        // Registering, granting PHOTO_CARTOON and logging in lets the same editor make again;
        // records rise to 2 while the used count stays at trials, so a granted feature spends no
        // trial.
        InterfaceManager.LoginInterface.register("vip", "secret");
        waitUntil(() -> "vip".equals(CacheUtils.getUserPassword().getUserName()));
        AccountServer.grantFeature(main, "vip", FeatureEnum.PHOTO_CARTOON, null);
        InterfaceManager.LoginInterface.Login("vip", "secret");
        waitUntil(() -> CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON));
        make(editor);
        assertEquals(2, recorded().size());
        assertEquals(trials, DataManager.getUsedCount());
    }

    @Test
    public void unreadablePhotoShowsMakeFailDialog() throws IOException {
        // An empty file named .jpg cannot be decoded, so the editor hides the make button and
        // shows MakeFailDialog; confirming finishes the editor.
        File text = new File(main.getFilesDir(), "note.jpg");
        new FileOutputStream(text).close();
        ImageEditActivity editor = pick(Uri.fromFile(text));
        assertEquals(View.GONE, editor.findViewById(R.id.tvMake).getVisibility());
        answer(true);
        waitUntil(editor::isFinishing);

        // A photo readable at pick time but deleted before making fails at make time: the dialog
        // shows, the make button stays enabled, and nothing is counted or recorded.
        File photo = photo("gone.jpg");
        editor = pick(Uri.fromFile(photo));
        assertTrue(photo.delete());
        editor.findViewById(R.id.tvMake).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MakeFailDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.findViewById(R.id.tvMake).isEnabled());
        assertEquals(0, DataManager.getUsedCount());
        assertTrue(recorded().isEmpty());
    }

    @Test
    public void editorSharesAndDeletesTheCartoon() throws IOException {
        ImageEditActivity editor = pick(Uri.fromFile(photo("share.jpg")));
        File cartoon = make(editor);
        // The shared stream must equal the file provider uri of the cartoon file.
        editor.findViewById(R.id.tvShare).performClick();
        assertEquals(FileProvider.getUriForFile(main, main.getPackageName() + ".fileprovider", cartoon),
                shared(editor).getParcelableExtra(Intent.EXTRA_STREAM));

        // Cancelling the delete dialog keeps the file; confirming removes the file and its record,
        // finishes the editor and posts a second refresh after the make's.
        editor.findViewById(R.id.tvDelete).performClick();
        answer(false);
        assertTrue(cartoon.exists());
        editor.findViewById(R.id.tvDelete).performClick();
        answer(true);
        assertFalse(cartoon.exists());
        assertTrue(recorded().isEmpty());
        assertTrue(editor.isFinishing());
        assertEquals(2, refreshes);
    }

    /** A saved image and its record, as making or saving one leaves them. */
    private File saved(String name) throws IOException {
        File file = photo(name);
        DataManager.insertRecentCartoonImage(name, file.getPath());
        return file;
    }

    private RecyclerView recentList() {
        shadowOf(main).clickMenuItem(R.id.action_explorer);
        return app.next(main, RecentImageActivity.class).findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // Waits until the list has laid out and stopped animating so getChildAt sees current rows;
        // position is a child index, which matches the adapter position only while every row is on
        // screen.
        waitUntil(() -> !list.isLayoutRequested() && !list.isAnimating());
        return list.getChildAt(position).findViewById(viewId);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.tvName)).getText().toString();
    }

    @Test
    public void recentImagesListsTheRecordedFilesThatExist() throws IOException {
        File a = saved("a.jpg");
        File b = saved("b.jpg");
        File c = saved("c.jpg");
        // Re-inserting a.jpg moves it to the front instead of adding a duplicate, giving a, c, b;
        // c is then deleted on disk but keeps its record.
        DataManager.insertRecentCartoonImage("a.jpg", a.getPath());
        assertTrue(c.delete());
        assertEquals(Arrays.asList(a.getPath(), c.getPath(), b.getPath()), recorded());
        RecyclerView list = recentList();
        Activity recent = (Activity) list.getContext();
        // Only records whose file exists are listed, so two rows, a then b, and the empty view
        // stays INVISIBLE.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a.jpg", name(list, 0));
        assertEquals("b.jpg", name(list, 1));
        assertEquals(View.INVISIBLE, recent.findViewById(R.id.emptyContainer).getVisibility());

        row(list, 1, R.id.tvRowShare).performClick();
        assertEquals(FileProvider.getUriForFile(main, main.getPackageName() + ".fileprovider", b),
                shared(recent).getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting row 0 removes a's file and record; c's record stays, and one row is left.
        row(list, 0, R.id.tvRowDelete).performClick();
        answer(true);
        assertFalse(a.exists());
        assertEquals(Arrays.asList(c.getPath(), b.getPath()), recorded());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("b.jpg", name(list, 0));
    }

    @Test
    public void editModeSelectsAllCancelsAndDeletesTheSelected() throws IOException {
        File a = saved("a.jpg");
        File b = saved("b.jpg");
        RecyclerView list = recentList();
        Activity recent = (Activity) list.getContext();
        View bar = recent.findViewById(R.id.rlDelete);
        View editBar = recent.findViewById(R.id.llEditContainer);
        // Edit mode shows both bars and the row checkboxes; the delete bar stays disabled until
        // something is selected.
        recent.findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, editBar.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.cbSelect).getVisibility());
        assertFalse(bar.isEnabled());
        recent.findViewById(R.id.tvAllSelect).performClick();
        assertTrue(bar.isEnabled());
        assertTrue(((CheckBox) row(list, 1, R.id.cbSelect)).isChecked());

        // Cancel hides the delete bar (GONE), the edit bar (INVISIBLE) and the checkboxes, and
        // drops the selection, since entering again leaves delete disabled.
        recent.findViewById(R.id.tvCancel).performClick();
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, editBar.getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.cbSelect).getVisibility());
        recent.findViewById(R.id.ivEdit).performClick();
        assertFalse(bar.isEnabled());

        // Row 0 is b, the newer record, so only b is deleted after confirming, and edit mode then
        // ends.
        row(list, 0, R.id.cbSelect).performClick();
        assertTrue(bar.isEnabled());
        bar.performClick();
        answer(false);
        assertTrue(b.exists());
        bar.performClick();
        answer(true);
        assertFalse(b.exists());
        assertEquals(Collections.singletonList(a.getPath()), recorded());
        waitUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, editBar.getVisibility());
        assertEquals("a.jpg", name(list, 0));
    }

    @Test
    public void recentImagesShowTheEmptyViewWhenThereIsNone() {
        // With no records the empty view shows and the edit icon refuses with the same toast as
        // the make tab.
        Activity recent = (Activity) recentList().getContext();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.emptyContainer).getVisibility());
        recent.findViewById(R.id.ivEdit).performClick();
        assertEquals("暂无作品可编辑", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, recent.findViewById(R.id.llEditContainer).getVisibility());
    }
}
