/*
 * Gives the image editor a panel with share and delete actions for one image file, whose path
 * comes from the fragment's "path" argument. The view is inflated in onCreateView; onViewCreated
 * then reads the argument and attaches one shared click listener to both buttons. Share passes the
 * path to MyTools.SharePhoto. Delete opens a confirmation dialog. Only a successful file deletion
 * posts a FinishEvent, removes the path from DataManager's recent list and posts a
 * MakeRefreshEvent. Either tap then calls doFinishAction.
 */
package com.elnorex.magicshow.view.edit.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.dialog.MakeFailDialog;
import com.elnorex.magicshow.event.FinishEvent;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.dravetix.cartoon.util.MyTools;
import com.elnorex.magicshow.view.edit.ImageEditFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ImageEditMoreView extends ImageEditFragment {

    private String path;
    private View rootView;

    /**
     * One listener serves both buttons and chooses its action by view id, so any new button needs
     * its own id branch here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvShare) {
                MyTools.SharePhoto(path, getActivity());
            } else if (v.getId() == R.id.tvDelete) {
                deleteProcess();
            }
            // This runs after either branch returns. For delete, that is as soon as the dialog is
            // shown, before the user answers.
            doFinishAction();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_edit_more, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        if (getArguments() != null) {
            // The path stays null if the fragment has no arguments, and becomes "" if the key is
            // missing.
            path = getArguments().getString("path", "");
        }
        initView();
    }


    private void initView() {
        rootView.findViewById(R.id.tvShare).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tvDelete).setOnClickListener(onClickListener);
    }

    private void deleteProcess() {
        MakeFailDialog makeFailDialog = new MakeFailDialog(getActivity());
        // Index 1 is treated as the confirm button, and any other index leaves the file alone.
        makeFailDialog.setConfirmText("删除").setCancelText("取消").setDes("确定删除该图片？").setOnDialogItemClickListener(index -> {
            if (index == 1) {
                // File.delete returns false when the file is missing or cannot be removed, and in
                // that case no events are posted.
                boolean deleted = new File(path).delete();
                Toast.makeText(getActivity(), deleted ? "删除成功！" : "删除失败！", Toast.LENGTH_SHORT).show();
                if (deleted) {
                    EventBus.getDefault().post(new FinishEvent());
                    // The refresh event is posted after the recent-list entry is removed, so
                    // listeners reload a list without this path.
                    DataManager.deleteRecentCartoonImage(path);
                    EventBus.getDefault().post(new MakeRefreshEvent());
                }
            }
        }).show();
    }


    @Override
    protected boolean isChanged() {
        // Always reports no unsaved changes, since this panel never alters the image.
        return false;
    }
}
