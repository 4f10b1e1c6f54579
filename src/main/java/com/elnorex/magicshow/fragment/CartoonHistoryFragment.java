/*
 * Hosts a ViewPager of ItemHistoryFragment pages and a toolbar that switches between an edit icon
 * and an edit bar (select all, cancel). Each edit action goes to the page that is current, so the
 * edit state lives in the pages, and this fragment only mirrors it in the toolbar. From init until
 * onDestroyView it listens on EventBus for HideDeleteViewEvent, which ends edit mode after a
 * deletion. isEditing and hideEditing are public so a host can check and end edit mode.
 */
package com.elnorex.magicshow.fragment;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.adapter.HistoryViewPagerAdapter;
import com.elnorex.magicshow.common.base.BaseFragment;
import com.elnorex.magicshow.common.utils.BaseUtil;
import com.elnorex.magicshow.databinding.FragmentCartoonHistoryBinding;
import com.elnorex.magicshow.event.HideDeleteViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The made images, one ItemHistoryFragment page per history type, with an edit mode (select all,
 * cancel) for deleting several at once.
 */
public class CartoonHistoryFragment extends BaseFragment<FragmentCartoonHistoryBinding> implements View.OnClickListener {
    private HistoryViewPagerAdapter pagerAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_cartoon_history;
    }

    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the page on screen is resumed; the other pages stay in the started state.
        pagerAdapter = new HistoryViewPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewBinding.viewPager.setAdapter(pagerAdapter);
        viewBinding.ivEdit.setOnClickListener(this);
        viewBinding.tvAllSelect.setOnClickListener(this);
        viewBinding.tvCancel.setOnClickListener(this);
    }

    /**
     * Every edit action below targets the page at the pager's current index.
     */
    private ItemHistoryFragment currentPage() {
        return pagerAdapter.getItem(viewBinding.viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivEdit) {
            // An empty page cannot enter edit mode: a count of 0 shows a toast and leaves the
            // toolbar unchanged.
            if (currentPage().getItemCount() <= 0) {
                BaseUtil.showToast(context, "暂无作品可编辑");
                return;
            }
            currentPage().changeEdit(true);
            showEditBar(true);
        } else if (view.getId() == R.id.tvAllSelect) {
            // Select-all changes only the page's selection; the toolbar stays in edit mode.
            currentPage().changeAllSelect();
        } else if (view.getId() == R.id.tvCancel) {
            hideEditing();
        }
    }

    public boolean isEditing() {
        // A page whose view is not made yet has no adapter, so it cannot be editing.
        return pagerAdapter != null && currentPage().viewBinding != null && currentPage().isEditing();
    }

    public void hideEditing() {
        // Only a page that reports editing is switched off, but the bar is reset in every case, so
        // calling this outside edit mode just brings back the edit icon.
        if (isEditing()) {
            currentPage().changeEdit(false);
        }
        showEditBar(false);
    }

    private void showEditBar(boolean editing) {
        // INVISIBLE rather than GONE keeps the space of both views, so the toolbar does not reflow
        // when edit mode is toggled.
        viewBinding.llEditContainer.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
        viewBinding.ivEdit.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideDeleteViewEvent(HideDeleteViewEvent event) {
        hideEditing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in init, so no event reaches this fragment after its views
        // are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }
}
