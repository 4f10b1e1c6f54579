/*
 * The photo-to-cartoon editor. onCreate gets a path from the intent or the saved state, then
 * either shows that photo or takes a new one with the camera. make cartoonizes the photo on an IO
 * thread and saves the result to a file name not yet used. onMade records the result, updates the
 * trial count and tells MagicShowManager. The path field ties these steps together and is saved
 * across recreation. onDestroy disposes the pending work and, when the activity is finishing,
 * clears the manager's callback.
 */
package com.elnorex.magicshow.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dravetix.cartoon.util.MyTools;
import com.elnorex.cartoonservice.CartoonService;
import com.elnorex.magicshow.MagicShowManager;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.base.BaseActivity;
import com.elnorex.magicshow.common.entity.MagicShowResultEntity;
import com.elnorex.magicshow.common.utils.BaseUtil;
import com.elnorex.magicshow.dialog.LoadingDialog;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.FinishEvent;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.elnorex.magicshow.view.edit.more.ImageEditMoreView;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The photo-to-cartoon editor: shows the photo (taking it with the camera first when asked), makes
 * the cartoon through the cartoon service within the free trials, saves and records it, then
 * offers share and delete for it.
 */
public class ImageEditActivity extends BaseActivity {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_TAKE_PHOTO = "take_photo";
    /**
     * The request code that marks the camera's result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 901;
    /** Longest side, in pixels, a photo is decoded at. */
    private static final int MAX_SIDE = 1280;

    /**
     * Either the photo given in the intent or the file the camera writes. make decodes it again
     * from disk.
     */
    private String path;
    private ImageView ivPhoto;
    private View tvMake;
    private LoadingDialog loadingDialog;
    /**
     * Holds the running cartoon task so onDestroy can cancel it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ms_activity_image_edit);
        // Registered for FinishEvent and released in onDestroy.
        EventBus.getDefault().register(this);
        ivPhoto = findViewById(R.id.ivPhoto);
        tvMake = findViewById(R.id.tvMake);
        tvMake.setOnClickListener(v -> make());
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        // A restored instance uses the saved path, which may have been created in takePhoto, and
        // not the intent's path, which can be null.
        path = savedInstanceState != null ? savedInstanceState.getString(EXTRA_PATH)
                : getIntent().getStringExtra(EXTRA_PATH);
        // Three cases. Without take-photo, the photo is shown straight away. On a first start with
        // take-photo, the camera opens. On a restored start with take-photo, the camera is not
        // reopened, and the photo is shown only if its file already exists.
        if (!getIntent().getBooleanExtra(EXTRA_TAKE_PHOTO, false)) {
            showPhoto();
        } else if (savedInstanceState == null) {
            takePhoto();
        } else if (path != null && new File(path).exists()) {
            showPhoto();
        }
    }

    private void takePhoto() {
        if (path == null) {
            // For example, a call at millisecond 1700000000000 writes CAM1700000000000.jpg into
            // the output folder. This path is saved in onSaveInstanceState.
            path = new File(MyTools.getOutputDirectory(this), "CAM" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        // A content: Uri, since the camera app may not write to a file: path in this app's folders.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        // The camera writes straight to the given Uri. Write permission on that Uri is granted to
        // the camera app through this flag.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            BaseUtil.showToast(this, "未找到可用的相机");
            // The editor cannot work without a photo, so it closes.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here; other request codes are passed on to super.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                showPhoto();
            } else {
                // A cancelled or failed capture leaves nothing to edit, so the editor closes.
                finish();
            }
        }
    }

    private void showPhoto() {
        // Decodes with the longest side limited to MAX_SIDE. null means the file is missing or not
        // readable as an image.
        Bitmap bitmap = BaseUtil.decodeImage(path, MAX_SIDE);
        if (bitmap == null) {
            MakeFailDialog dialog = new MakeFailDialog(this).setDes("图片读取失败，无法制作").setConfirmText("确定").setCancelText("取消");
            // Whichever way the dialog is closed, the editor finishes too.
            dialog.setOnDismissListener(d -> finish());
            dialog.show();
            return;
        }
        ivPhoto.setImageBitmap(bitmap);
        // The make button appears only after a photo decodes successfully.
        tvMake.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the cartoon while the trial allows it: with pay mode on and the feature not bought,
     * only while fewer than the configured free trials are used; otherwise offers the purchase.
     */
    private void make() {
        // onTrial is worked out once, before the work starts, and passed to onMade. Only a make
        // that began on the trial counts against it.
        final boolean onTrial = CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON);
        // For example, with FREE_TRIALS set to 3: a used count of 3 opens the purchase dialog,
        // while a count of 2 lets the make go ahead, and the count becomes 3 after it succeeds.
        if (onTrial && DataManager.getUsedCount() >= CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS)) {
            showBuyDialog();
            return;
        }
        // Disabling the button stops a second tap from starting a second task. Only the error path
        // enables it again.
        tvMake.setEnabled(false);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDes("正在制作卡通头像...");
        loadingDialog.show();
        // Runs on an IO thread, since decoding, cartoonizing and writing the file are slow. The
        // result is handled back on the main thread.
        disposable = Single.fromCallable(() -> {
            Bitmap photo = BaseUtil.decodeImage(path, MAX_SIDE);
            if (photo == null) {
                throw new IOException("unreadable photo " + path);
            }
            File out = MyTools.getOutputPhotoFile(this);
            String name = out.getName();
            // Finds a free name, always built from the original name. For example, if x.jpg
            // exists, it tries x_1.jpg, then x_2.jpg, and so on.
            for (int i = 1; out.exists(); i++) {
                out = new File(out.getParent(), name.replace(".jpg", "_" + i + ".jpg"));
            }
            // A false from saveImage becomes an IOException, so the error path below handles it.
            if (!MyTools.saveImage(CartoonService.cartoonize(photo), out.getAbsolutePath())) {
                throw new IOException("cannot save " + out);
            }
            return out.getAbsolutePath();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            loadingDialog.dismiss();
            onMade(result, onTrial);
        }, e -> {
            loadingDialog.dismiss();
            tvMake.setEnabled(true);
            new MakeFailDialog(this).setDes("制作失败，请重试").setConfirmText("确定").setCancelText("取消").show();
        });
    }

    private void onMade(String result, boolean onTrial) {
        // The result is recorded under its file name, with the full path, for the history list.
        DataManager.insertRecentCartoonImage(new File(result).getName(), result);
        if (onTrial) {
            // The used count grows only for a make that began on the trial. Buyers and free mode
            // are never counted.
            DataManager.addUsedCount();
        }
        // Tells the other screens that a new cartoon exists.
        EventBus.getDefault().post(new MakeRefreshEvent());
        MagicShowManager.getInstance().onCompentFinished(new MagicShowResultEntity(result));
        ivPhoto.setImageBitmap(BaseUtil.decodeImage(result, MAX_SIDE));
        // The make button is hidden, so the finished result cannot be made again from this screen.
        tvMake.setVisibility(View.GONE);
        ImageEditMoreView moreView = new ImageEditMoreView();
        Bundle args = new Bundle();
        args.putString("path", result);
        moreView.setArguments(args);
        // commitAllowingStateLoss is used because the result can arrive after the activity's state
        // has been saved, when a plain commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.editContainer, moreView).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        // Any FinishEvent closes the editor.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a path made in takePhoto, so a recreated editor can find the photo the camera
        // wrote.
        outState.putString(EXTRA_PATH, path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            // Disposing stops the result or error callback from touching the views of a destroyed
            // activity.
            disposable.dispose();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A dialog still showing is dismissed, so its window does not outlive the activity.
            loadingDialog.dismiss();
        }
        // Skipped during recreation, so a recreated editor can still send its result to the
        // caller's callback.
        if (isFinishing()) {
            MagicShowManager.getInstance().release();
        }
    }
}
