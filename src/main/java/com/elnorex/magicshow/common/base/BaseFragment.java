/*
 * Serves as the base for data-binding fragments: onCreateView inflates layoutId once, binds it to
 * viewBinding and calls init, and later view creations reuse that cached root. It also holds
 * helpers that share the activity stored in context: a reusable loading dialog, a VIP purchase
 * dialog that opens PayVipActivity, a lazily created CompositeDisposable, and banner ads added on
 * resume or unhide when a subclass overrides isUserADControl to return true. onDestroy releases
 * the ad control, the disposables and any dialog still showing.
 */
package com.elnorex.magicshow.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnorex.ad.ADControl;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.activity.PayVipActivity;
import com.elnorex.magicshow.dialog.BuyVipDialog;
import com.elnorex.magicshow.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {
    /**
     * Set only on the first onCreateView and kept afterwards; null before that.
     */
    public V viewBinding;

    protected abstract int layoutId();

    /**
     * Refreshed from getActivity on every onCreateView; it is null until the first one, so the
     * dialog helpers need the view to have been created first.
     */
    public FragmentActivity context;
    private View rootView;
    private LoadingDialog progressDialog;
    private CompositeDisposable compositeDisposable;
    public ADControl adControl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One ADControl serves every view creation; onDestroy destroys it.
        if (isUserADControl() && adControl == null) adControl = new ADControl();
        context = getActivity();
        // rootView is never cleared, so init runs once per fragment instance rather than once per
        // view creation.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), container, false);
            viewBinding = DataBindingUtil.bind(rootView);
            init();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
    }

    public void showBuyDialog() {
        showBuyDialog("加入VIP会员", "温馨提示", "你的体验次数已到期，立即加入会员，享受全功能权益");
    }

    public void showBuyDialog(String buyText, String desTitleText, String des) {
        new BuyVipDialog(context).setBuyText(buyText).setDesTitleText(desTitleText).setDes(des)
                .setOnDialogItemClickListener(() -> {
                    context.startActivity(new Intent(context, PayVipActivity.class));
                }).show();
    }

    public void showProgress() {
        showProgress(null);
    }

    /**
     * A null or empty des keeps the text set by an earlier call; a dialog that is already showing
     * is dismissed and shown again.
     */
    public void showProgress(String des) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }

        if (!TextUtils.isEmpty(des)) {
            progressDialog.setDes(des);
        }

        if (progressDialog.isShowing()) progressDialog.dismiss();

        progressDialog.show();
    }

    public void hideProgress() {
        // Skips dismissal while the activity is finishing; onDestroy dismisses it then. The dialog
        // is dropped after dismissal, so the next showProgress creates a new one.
        if (progressDialog != null && progressDialog.isShowing() && context != null && !context.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void addDisposable(Disposable d) {
        // Every added disposable is disposed in onDestroy; once the composite is disposed, RxJava
        // disposes anything added later at once.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(d);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isUserADControl() && adControl != null)
                adControl.addBannerAd(rootView.findViewById(R.id.adLinearLayout), context);
        }
    }

    /**
     * Returning true here needs a layout that holds R.id.adLinearLayout, since onResume and
     * onHiddenChanged look it up on the root view.
     */
    public boolean isUserADControl() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isUserADControl() && adControl != null)
            adControl.addBannerAd(rootView.findViewById(R.id.adLinearLayout), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adControl != null) adControl.destroyView();
        if (compositeDisposable != null) compositeDisposable.dispose();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
