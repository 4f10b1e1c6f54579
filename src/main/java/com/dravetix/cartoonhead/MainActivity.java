/*
 * Runs the main screen: a bottom navigation bar that switches among three fragments in one
 * container, and an end-side drawer whose header shows the user's ID and VIP state and links to
 * agreement, help, feedback, share, about and pay screens. Every tab switch goes through
 * setTabSelection, which hides all existing fragments, then adds or shows the chosen one and
 * records the index that rightClick and the title icon depend on. On creation a background read
 * may run, and its result decides which purchase or new-user dialog appears. onResume refreshes
 * the drawer header from cached login data.
 */
package com.dravetix.cartoonhead;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.elnorex.magicshow.activity.PayVipActivity;
import com.elnorex.magicshow.ascyn.ReadAsyncTask;
import com.elnorex.magicshow.common.base.BaseActivity;
import com.dravetix.cartoon.util.MyTools;
import com.elnorex.magicshow.dialog.TitleMorePopupWindow;
import com.elnorex.magicshow.fragment.CartoonHistoryFragment;
import com.elnorex.magicshow.fragment.CartoonMergeFragment;
import com.elnorex.magicshow.fragment.MakeCartoonFragment;
import com.dravetix.cartoon.util.DateTimeUtil;
import com.dravetix.cartoonhead.activity.AboutActivity;
import com.dravetix.cartoonhead.activity.FeedbackActivity;
import com.dravetix.cartoonhead.activity.ShareActivity;
import com.dravetix.cartoonhead.activity.UseHelpActivity;
import com.dravetix.cartoonhead.activity.UserAgreementActivity;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.net.net.util.PublicUtil;
import com.xxoo.net.net.util.SharePreferenceUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVipType, tvUserId, tvVipDes, tvText, tvPay;
    private ConstraintLayout vipCardView;
    private CartoonMergeFragment cartoonMergeFragment;
    private CartoonHistoryFragment cartoonHistoryFragment;
    private MakeCartoonFragment makeCartoonFragment;
    /**
     * Replaced with a new transaction on every tab switch and used only inside setTabSelection.
     */
    private FragmentTransaction fragmentTransaction;
    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    /**
     * Current tab, 1 to 3 as passed to setTabSelection; rightClick reads it to choose between
     * opening the drawer and the merge popup.
     */
    private int mSelectedTabPosition;

    /**
     * Maps the three bottom menu items to tab indices 1, 2 and 3; returning false for any other id
     * leaves that item unselected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    setTabSelection(1);
                    return true;
                case R.id.navigation_dashboard:
                    setTabSelection(2);
                    return true;
                case R.id.navigation_notifications:
                    setTabSelection(3);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window icon is set up
        // first.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_add);
        setContentView(R.layout.activity_head_main);
        setCenterTitle(PublicUtil.getAppName(MainActivity.this));
        setLeftIcon(R.drawable.ic_main_logo);

        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments; they are reused, not
        // added again.
        makeCartoonFragment = (MakeCartoonFragment) fragmentManager.findFragmentByTag("make");
        cartoonMergeFragment = (CartoonMergeFragment) fragmentManager.findFragmentByTag("merge");
        cartoonHistoryFragment = (CartoonHistoryFragment) fragmentManager.findFragmentByTag("history");

        // The drawer has to be set up here because onResume's resetData writes to the header views
        // it finds, and rightClick opens the drawer it stores.
        initDrawerLayout();


        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The screen always opens on tab 1; after a recreation, the restored fragments are hidden
        // and reused rather than added again.
        setTabSelection(1);

        processNeedPayAndShowDialog();

    }

    private void initDrawerLayout() {
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.slideNavView);
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        // The drawer panel is 90% of the screen width in pixels, for example 972 px on a 1080 px
        // wide screen, truncated to an int.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        navigationView.setLayoutParams(layoutParams);
        // The header is inflated in code, so its views are looked up on headerView and not on the
        // activity.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        tvVipType = headerView.findViewById(R.id.tvVipType);
        tvUserId = headerView.findViewById(R.id.tvUserId);
        tvVipDes = headerView.findViewById(R.id.tvVipDes);
        tvPay = headerView.findViewById(R.id.tvPay);
        tvText = headerView.findViewById(R.id.tvText);
        vipCardView = headerView.findViewById(R.id.vipCardView);
        headerView.findViewById(R.id.ivBack).setOnClickListener(this);
        headerView.findViewById(R.id.userAgreementContainer).setOnClickListener(this);
        headerView.findViewById(R.id.protocolContainer).setOnClickListener(this);
        headerView.findViewById(R.id.useHelpContainer).setOnClickListener(this);
        headerView.findViewById(R.id.ideaContainer).setOnClickListener(this);
        headerView.findViewById(R.id.shareContainer).setOnClickListener(this);
        headerView.findViewById(R.id.aboutContainer).setOnClickListener(this);
        headerView.findViewById(R.id.vipCardView).setOnClickListener(this);
        headerView.findViewById(R.id.exitContainer).setOnClickListener(this);
    }

    /**
     * 如果需要支付则显示对应弹窗
     */
    private void processNeedPayAndShowDialog() {
        //这里处理额度不足的弹窗
        if (CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON)) {
            // The task runs only when payment is required and the photo cartoon feature is not
            // usable; the dialog is chosen in onFinish from the remaining count the task reports.
            new ReadAsyncTask(new ReadAsyncTask.SaveListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onFinish(int cartoonRemaining) {
                    // The reported count is stored under the free-trials key first, and then
                    // compared with the free-trials value read from the login data.
                    SharePreferenceUtils.put(SysConfigEnum.FREE_TRIALS.getKeyName(), cartoonRemaining);
                    int freeTrials = CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS);
                    // With 3 configured trials and 1 remaining, 3 - 1 > 0 picks the membership
                    // pitch; with 3 and 3 the difference is 0, so the plain buy dialog shows; with
                    // 0 trials, or once the feature is usable, the new-user check runs.
                    if (!CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) && freeTrials - cartoonRemaining > 0) {
                        showBuyDialog("了解一下", "加入会员获取更佳体验", "新用户可免费体验全新功能；解锁会员后，将享受全功能最佳权益，现在就加入");
                    } else if (!CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) && freeTrials > 0) {
                        showBuyDialog();
                    } else {
                        showNewUserDialog();
                    }
                }
            }).execute();
        }
    }

    private void showNewUserDialog() {
        // The flag defaults to true when absent and is cleared before the dialog shows, so this
        // dialog appears at most once for as long as the stored value is kept.
        boolean isNewUser = (Boolean) SharePreferenceUtils.get("is_new_user", true);
        if (isNewUser) {
            SharePreferenceUtils.put("is_new_user", false);
            showBuyDialog("了解一下", "加入会员获取更佳体验", "新用户可免费体验全新功能；解锁会员后，将享受全功能最佳权益，现在就加入");
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     */
    private void setTabSelection(int index) {
        mSelectedTabPosition = index;
        // Every existing fragment is hidden in the same transaction, so only the chosen one is
        // visible after the commit.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 1:
                // Each fragment is created on first selection and tagged, so onCreate can find it
                // by that tag after a recreation.
                if (makeCartoonFragment == null) {
                    makeCartoonFragment = new MakeCartoonFragment();
                    fragmentTransaction.add(R.id.fragment_container, makeCartoonFragment, "make");
                } else {
                    fragmentTransaction.show(makeCartoonFragment);
                }
                setRightIcon(R.drawable.ic_mine);
                break;
            case 2:
                if (cartoonMergeFragment == null) {
                    cartoonMergeFragment = new CartoonMergeFragment();
                    fragmentTransaction.add(R.id.fragment_container, cartoonMergeFragment, "merge");
                } else {
                    fragmentTransaction.show(cartoonMergeFragment);
                }
                // Only tab 2 shows the "more" icon, which matches rightClick opening the merge
                // popup for that tab and the drawer for the others.
                setRightIcon(R.drawable.ic_more_white);
                break;
            case 3:
                if (cartoonHistoryFragment == null) {
                    cartoonHistoryFragment = new CartoonHistoryFragment();
                    fragmentTransaction.add(R.id.fragment_container, cartoonHistoryFragment, "history");
                } else {
                    fragmentTransaction.show(cartoonHistoryFragment);
                }
                setRightIcon(R.drawable.ic_mine);
                break;
            // An index outside 1 to 3 still commits a transaction that hides all fragments and
            // shows none.
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the risk of the change being lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (makeCartoonFragment != null) {
            transaction.hide(makeCartoonFragment);
        }
        if (cartoonMergeFragment != null) {
            transaction.hide(cartoonMergeFragment);
        }
        if (cartoonHistoryFragment != null) {
            transaction.hide(cartoonHistoryFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetData();
    }

    /**
     * Each call reads the cache again, so changes made while another screen was on top appear on
     * return.
     */
    private void resetData() {
        tvUserId.setText(String.format("ID:%s", CacheUtils.getLoginData().getUserId()));
        tvText.setText(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON)?DateTimeUtil.getVipTimeDes():"订阅VIP会员");
        tvVipType.setText(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON)?"VIP用户":"普通用户");
        tvVipType.setTextColor(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON)?getResources().getColor(R.color.white):getResources().getColor(R.color.text_gray2));
        // Hiding the card also removes the only way to reach the pay-screen branch in onClick when
        // payment is not required.
        vipCardView.setVisibility(CacheUtils.isNeedPay() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves an editing state in the make or history fragment, then closes the
        // drawer, and only then hands off to the ad control; super.onBackPressed is never called
        // here.
        if (makeCartoonFragment != null && makeCartoonFragment.isEditing()) {
            makeCartoonFragment.hideEditing();
        } else if (cartoonHistoryFragment != null && cartoonHistoryFragment.isEditing()) {
            cartoonHistoryFragment.hideEditing();
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            getAdControl().showTPAD(this);
        }
    }

    @Override
    protected void rightClick(int index) {
        // Only index 2 has an action; on tabs 1 and 3 it opens the drawer, and on tab 2 it opens
        // the merge popup.
        switch (index) {
            case 1:
                break;
            case 2:
                switch (mSelectedTabPosition) {
                    case 1:
                    case 3:
                        drawer.openDrawer(GravityCompat.END);
                        break;
                    case 2:
                        showMergeFragmentMorePopu();
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void showMergeFragmentMorePopu() {
        // The popup is anchored to the title's right image view; both actions check for null,
        // because the merge fragment exists only after tab 2 has been selected once.
        TitleMorePopupWindow morePopupWindow = new TitleMorePopupWindow(this);
        morePopupWindow.setClickView(findViewById(R.id.rightImage)).setOnClickButtonListener(new TitleMorePopupWindow.OnClickButtonListener() {
            @Override
            public void onShare() {
                if (cartoonMergeFragment != null) {
                    cartoonMergeFragment.clickNoteBtnShareAction();
                }
            }

            @Override
            public void onSave() {
                if (cartoonMergeFragment != null) {
                    // Saves to a new, time-stamped output path each time.
                    cartoonMergeFragment.save(MyTools.getOutputPhotoFile(MainActivity.this.getApplicationContext()).getAbsolutePath());
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // The user agreement and protocol entries open the same activity, passing 1 or 2 to tell
        // them apart.
        switch (v.getId()) {
            case R.id.ivBack:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                }
                break;
            case R.id.userAgreementContainer:
                UserAgreementActivity.startIntent(MainActivity.this, 1);
                break;
            case R.id.protocolContainer:
                UserAgreementActivity.startIntent(MainActivity.this, 2);
                break;
            case R.id.useHelpContainer:
                startActivity(new Intent(MainActivity.this, UseHelpActivity.class));
                break;
            case R.id.ideaContainer:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.shareContainer:
                startActivity(new Intent(MainActivity.this, ShareActivity.class));
                break;
            case R.id.aboutContainer:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
            // The pay screen opens only when payment is required, the same condition resetData
            // uses to show this card.
            case R.id.vipCardView:
                if(CacheUtils.isNeedPay()){
                    startActivity(new Intent(MainActivity.this, PayVipActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
