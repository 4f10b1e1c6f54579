/*
 * Shows the saved images of a single type, with an edit mode in which rows are selected and
 * deleted through a bottom delete bar. getInstance stores the type in the fragment arguments, and
 * init reads it back before building the adapter and loading data. loadData filters the shared
 * "make_cartoon" JSON record down to entries of that type whose files still exist. The fragment is
 * registered on EventBus from init until onDestroyView, so any MakeRefreshEvent reloads the list.
 * A host can drive edit mode and select-all through the public changeEdit and changeAllSelect
 * methods.
 */
package com.elnorex.magicshow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.adapter.RecentImageAdapter;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.base.BaseFragment;
import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.elnorex.magicshow.databinding.FragmentItemHistoryBinding;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.HideDeleteViewEvent;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.dravetix.cartoon.util.MyTools;
import com.zero.zerolib.util.AnimationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemHistoryFragment extends BaseFragment<FragmentItemHistoryBinding> {
    private RecentImageAdapter recentImageAdapter;
    /**
     * Image type this page filters on; it stays 0 when the fragment is created without arguments.
     */
    private int type;

    /**
     * Passes the type through the arguments Bundle rather than a field, because Android restores
     * arguments when it recreates the fragment.
     */
    public static ItemHistoryFragment getInstance(int type) {
        ItemHistoryFragment itemHistoryFragment = new ItemHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        itemHistoryFragment.setArguments(bundle);
        return itemHistoryFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_history;
    }

    @Override
    public void init() {
        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The adapter must exist before loadData, because loadData fills it and reads its item
        // count.
        initAdapter();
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
                // The delete bar is clickable only while at least one row is selected.
                viewBinding.rlDelete.setEnabled(recentImageAdapter.getSelectedList().size() > 0);

            }

            @Override
            public void onShare(int position) {
                // Turns the entry's stored file path into a file Uri and back into a plain path
                // string for MyTools.SharePhoto.
                String path = Uri.fromFile(new File(recentImageAdapter.getDatas().get(position).getFilePath())).getPath();
                MyTools.SharePhoto(path, context);
            }

            @Override
            public void onDelete(int position) {
                // After a row is removed, shows the empty placeholder once the adapter has no
                // items left.
                viewBinding.includeEmpty.findViewById(R.id.emptyContainer).setVisibility(recentImageAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        viewBinding.rlDelete.setOnClickListener(view -> {
            MakeFailDialog deleteDialog = new MakeFailDialog(context);
            deleteDialog.setDes("是否确认删除图片？").setConfirmText("确定").setCancelText("取消").setOnDialogItemClickListener(which -> {
                // Only the dialog choice value 1 deletes the selection; any other choice closes
                // the dialog with no changes.
                if (which == 1) {
                    recentImageAdapter.deleteSelected();
                    hideDeleteView();
                    // Tells other EventBus subscribers that the delete bar has been hidden after a
                    // deletion.
                    EventBus.getDefault().post(new HideDeleteViewEvent());
                }
            }).show();
        });
    }

    /**
     * Safe to call before init; it reports 0 until the adapter has been created.
     */
    public int getItemCount() {
        if (recentImageAdapter != null) {
            return recentImageAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Slides the bar out and sets it to GONE only when the animation ends, so the bar is still
     * drawn during the slide. It does not change the adapter's editing or selection state.
     */
    private void hideDeleteView() {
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

    /**
     * Toggles edit mode based on the adapter's current flag.
     */
    public void changeEdit() {
        changeEdit(!recentImageAdapter.isEditing());

    }

    public void changeEdit(boolean isEditing) {
        // notifyDataSetChanged rebinds every row so each one reflects the new editing flag.
        recentImageAdapter.setEditing(isEditing);
        recentImageAdapter.notifyDataSetChanged();
        if (isEditing) {
            // The bar is made visible before the slide-in starts. Its enabled state is refreshed,
            // because a selection can remain from an earlier edit session.
            viewBinding.rlDelete.setVisibility(View.VISIBLE);
            viewBinding.rlDelete.setEnabled(recentImageAdapter.getSelectedList().size() > 0);
            AnimationUtils.doSlidingInFromBottom(viewBinding.rlDelete, viewBinding.rlDelete.getHeight(), false);
        } else {
            hideDeleteView();

        }
    }

    public boolean isEditing() {
        return recentImageAdapter.isEditing();
    }

    public void changeAllSelect(boolean isAllSel) {
        recentImageAdapter.setAllSelect(isAllSel);
        recentImageAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles select-all: if everything is selected, all rows are deselected, and otherwise all
     * are selected.
     */
    public void changeAllSelect() {
        changeAllSelect(!recentImageAdapter.isAllSelect());
    }

    private void loadData() {
        // Reads the shared record that lists every made image; it is then parsed into a list of
        // RecentImageEntity.
        String jsonString = DataManager.readObject(context, "make_cartoon");
        // If the stored string is empty, the adapter keeps whatever data it already had; only the
        // placeholder below is updated.
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            List<RecentImageEntity> imageEntities = gson.fromJson(jsonString, new TypeToken<List<RecentImageEntity>>() {
            }.getType());
            List<RecentImageEntity> recentList = new ArrayList<>();
            for (int i = 0; i < imageEntities.size(); i++) {
                RecentImageEntity recentImageEntity = imageEntities.get(i);
                String filePath = recentImageEntity.getFilePath();
                File file = new File(filePath);
                // Keeps an entry only if its file is still on disk and its type matches this page.
                // For example, with stored types 1, 2 and 1, where one type-1 file has been
                // deleted and type is 1, a single row remains.
                if (file.exists() && type == recentImageEntity.getType()) {
                    recentList.add(recentImageEntity);
                }
            }
            recentImageAdapter.setDatas(recentList);
            recentImageAdapter.notifyDataSetChanged();
        }
        // The placeholder is updated on both paths, so an empty record still shows the empty view.
        viewBinding.includeEmpty.findViewById(R.id.emptyContainer).setVisibility(recentImageAdapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Delivered on the main thread because loadData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(MakeRefreshEvent event) {
        loadData();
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
