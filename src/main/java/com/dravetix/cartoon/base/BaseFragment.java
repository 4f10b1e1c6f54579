/*
 * Base for fragments that keep one inflated root view across view recreations. The first
 * onCreateView inflates layoutId(); later calls detach the cached root from its old parent and
 * return it again, and initView runs on every call. It also offers a lazily built progress dialog
 * tied to the host activity, and an optional ADControl that onDestroy destroys.
 */
package com.dravetix.cartoon.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.elnorex.ad.ADControl;

public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {

    // 缓存的根布局
    private View rootView;
    /**
     * Null unless isUserADControl returns true.
     */
    public ADControl adControl;

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One ADControl serves every view creation; onDestroy destroys it.
        if (isUserADControl() && adControl == null) {
            adControl = new ADControl();
        }
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), container, false);
        } else {
            // A view can have only one parent, so the cached root is removed from the container it
            // was last attached to before it is returned.
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        // Runs on reuse too, so initView must cope with being called again on the same views.
        initView(rootView);
        return rootView;
    }

    public boolean isUserADControl() {
        return false;
    }

    public void showProgress(boolean cancelable) {
        if (getActivity() != null) {
            // The message is fixed by the first call; each call sets its own cancelable flag.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("请稍候...");
            }
            mProgressDialog.setCancelable(cancelable);

            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                // Show is skipped while the host activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mProgressDialog.show();
                }
            }
        }
    }

    private ProgressDialog mProgressDialog;

    public void hideProgress() {
        // Only a visible dialog is dismissed, and the dialog object is kept for reuse.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 获取布局文件
     *
     * @return 布局文件id
     */
    protected abstract int layoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adControl != null) {
            adControl.destroyView();
        }
    }


}
