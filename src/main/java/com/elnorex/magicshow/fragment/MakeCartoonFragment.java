/*
 * Home screen for making images: it offers camera and gallery entry points and lists every recent
 * image from the shared "make_cartoon" record, with no type filter. A gallery pick returns through
 * onActivityResult under request code 900 and is passed to MagicShowManager.openEdit. The camera
 * path first requests the CAMERA permission through RxPermissions and then calls
 * openCameraAndEdit. Edit mode shows a select-all/cancel container and a bottom delete bar.
 * hideDeleteView is the single exit from edit mode, and the cancel button, hideEditing and an
 * emptied list all lead to it. EventBus registration lasts from init to onDestroyView, so any
 * MakeRefreshEvent reloads the list.
 */
package com.elnorex.magicshow.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elnorex.magicshow.MagicShowManager;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.adapter.RecentImageAdapter;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.base.BaseFragment;
import com.elnorex.magicshow.common.entity.MagicShowResultEntity;
import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.elnorex.magicshow.common.iface.ImageEditCallBack;
import com.elnorex.magicshow.common.utils.BaseUtil;
import com.elnorex.magicshow.databinding.FragmentMakeCartoonBinding;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.HideDeleteViewEvent;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.elnorex.magicshow.util.GalleryUtil;
import com.dravetix.cartoon.util.MyTools;
import com.zero.zerolib.util.AnimationUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeCartoonFragment extends BaseFragment<FragmentMakeCartoonBinding> implements View.OnClickListener {
    private RecentImageAdapter recentImageAdapter;


    @Override
    protected int layoutId() {
        return R.layout.fragment_make_cartoon;
    }


    @Override
    public void init() {
        // Registration is skipped if it already happened, since EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter is built first, because both the listeners and loadData use it.
        initAdapter();
        initLisenter();
        loadData();
    }

    private void initAdapter() {
        recentImageAdapter = new RecentImageAdapter(context);
        viewBinding.recyclerView.setAdapter(recentImageAdapter);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewBinding.recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recentImageAdapter.setOnClickListener(new RecentImageAdapter.OnClickListener() {
            @Override
            public void onSelect() {
                viewBinding.rlDelete.setEnabled(recentImageAdapter.getSelectedList().size() > 0);
            }

            @Override
            public void onShare(int position) {
                String path = Uri.fromFile(new File(recentImageAdapter.getDatas().get(position).getFilePath())).getPath();
                MyTools.SharePhoto(path,context);
            }

            @Override
            public void onDelete(int position) {
                // After a row is removed, shows the empty placeholder once the adapter has no
                // items left.
                viewBinding.empty.findViewById(R.id.emptyContainer).setVisibility(recentImageAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        viewBinding.rlDelete.setOnClickListener(view -> {
            MakeFailDialog deleteDialog = new MakeFailDialog(context);
            deleteDialog.setDes("是否确认删除图片？").setConfirmText("确定").setCancelText("取消").setOnDialogItemClickListener(which -> {
                // Only the dialog choice value 1 deletes the selection; any other choice closes
                // the dialog with no changes.
                if (which == 1) {
                    recentImageAdapter.deleteSelected();
                    // hideDeleteView also clears the selection and the editing flag here, so the
                    // list returns to normal mode after a deletion.
                    hideDeleteView();
                    // Tells other EventBus subscribers that the delete bar has been hidden.
                    EventBus.getDefault().post(new HideDeleteViewEvent());
                }
            }).show();
        });
    }

    /**
     * Routes the five clickable views to onClick, which tells them apart by view id.
     */
    private void initLisenter() {
        viewBinding.cardCamera.setOnClickListener(this);
        viewBinding.cardGallery.setOnClickListener(this);
        viewBinding.ivEdit.setOnClickListener(this);
        viewBinding.tvAllSelect.setOnClickListener(this);
        viewBinding.tvCancel.setOnClickListener(this);
    }


    private void loadData() {
        String savedJson = DataManager.readObject(context, "make_cartoon");
        if (!TextUtils.isEmpty(savedJson)) {
            Gson gson = new Gson();
            List<RecentImageEntity> imageEntities = gson.fromJson(savedJson, new TypeToken<List<RecentImageEntity>>() {
            }.getType());
            List<RecentImageEntity> recentList = new ArrayList<>();
            for (int i = 0; i < imageEntities.size(); i++) {
                String filePath = imageEntities.get(i).getFilePath();
                File file = new File(filePath);
                // Drops entries whose file has been removed from disk. For example, of two stored
                // entries with one file deleted, only one row is shown.
                if (file.exists()) recentList.add(imageEntities.get(i));
            }
            recentImageAdapter.setDatas(recentList);
            recentImageAdapter.notifyDataSetChanged();
        }
        viewBinding.empty.findViewById(R.id.emptyContainer).setVisibility(recentImageAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
        // An empty list leaves edit mode, because there is nothing left to select or delete.
        if (recentImageAdapter.getItemCount() == 0)
            hideDeleteView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(MakeRefreshEvent event) {
        loadData();
    }

    /**
     * Returns false before init creates the adapter, instead of failing.
     */
    public boolean isEditing() {
        return recentImageAdapter != null && recentImageAdapter.isEditing();
    }

    /**
     * Runs the cancel button's own click path, so a host exits edit mode exactly as the user would
     * by tapping cancel.
     */
    public void hideEditing() {
        viewBinding.tvCancel.performClick();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cardGallery) {
            goPhotoAlbum();
        } else if (view.getId() == R.id.cardCamera) {
            goPhotoCamera();
        } else if (view.getId() == R.id.ivEdit) {
            // Edit mode is refused with a toast when there are no items to edit.
            if (recentImageAdapter.getItemCount() <= 0) {
                BaseUtil.showToast(context, "暂无作品可编辑");
                return;
            }
            recentImageAdapter.setEditing(true);
            recentImageAdapter.notifyDataSetChanged();
            // The editing flag was just set to true, so these three lines show the edit container
            // and delete bar and hide the edit icon.
            viewBinding.llEditContainer.setVisibility(recentImageAdapter.isEditing() ? View.VISIBLE : View.INVISIBLE);
            viewBinding.ivEdit.setVisibility(recentImageAdapter.isEditing() ? View.INVISIBLE : View.VISIBLE);
            viewBinding.rlDelete.setVisibility(recentImageAdapter.isEditing() ? View.VISIBLE : View.GONE);

            // The bar is enabled only when a selection exists.
            viewBinding.rlDelete.setEnabled(recentImageAdapter.getSelectedList().size() > 0);
            AnimationUtils.doSlidingInFromBottom(viewBinding.rlDelete, viewBinding.rlDelete.getHeight(), false);
        } else if (view.getId() == R.id.tvAllSelect) {
            // Flips select-all and rebinds the rows so their selection marks update.
            recentImageAdapter.setAllSelect(!recentImageAdapter.isAllSelect());
            recentImageAdapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.tvCancel) {
            hideDeleteView();

        }
    }

    /**
     * Resets select-all and the editing flag before rebinding, then restores the edit icon and
     * hides the edit container. The bar is set to GONE only when its slide-out animation ends.
     */
    private void hideDeleteView() {
        recentImageAdapter.setAllSelect(false);
        recentImageAdapter.setEditing(false);
        recentImageAdapter.notifyDataSetChanged();
        viewBinding.ivEdit.setVisibility(View.VISIBLE);
        viewBinding.llEditContainer.setVisibility(View.INVISIBLE);
        AnimationUtils.doSlidingOutFromBottom(viewBinding.rlDelete, viewBinding.rlDelete.getHeight(), false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewBinding.rlDelete.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void goPhotoAlbum() {
        Intent photoPickerIntent = GalleryUtil.getGalleryIntent(new Intent());
        // Request code 900 is the value onActivityResult checks to recognise this gallery pick.
        startActivityForResult(photoPickerIntent, 900);
    }


    private void goPhotoCamera() {
        // The permission request is tied to this fragment, and its subscription is handed to
        // addDisposable.
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // When the permission is granted, the camera opens, and the finished result's
                    // file path is shown in a toast.
                    MagicShowManager.getInstance().openCameraAndEdit(context,entity -> {
                        BaseUtil.showToast(context, entity.getFilePath());
                    });
                } else {
                    // When the permission is denied, the camera is not opened and only a toast is
                    // shown.
                    Toast.makeText(context, "获取拍照权限失败，无法打开摄像头", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 900 that carries data goes on; a cancelled pick is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 900 && data != null) {
                // GalleryUtil turns the picked content Uri into a file path before it is handed to
                // the editor.
                String uriPath = GalleryUtil.getPath(context, data.getData());
                MagicShowManager.getInstance().openEdit(context,uriPath,false, new ImageEditCallBack() {
                    @Override
                    public void onCompentFinished(MagicShowResultEntity magicShowResultEntity) {

                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in init, so a destroyed view no longer receives refresh
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }
}
