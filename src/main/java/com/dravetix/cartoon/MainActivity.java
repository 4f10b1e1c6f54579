/*
 * Builds a layered cartoon avatar from one asset image per layer, shows it in the main image view,
 * and offers save, share, wallpaper, photo-edit and account actions from the toolbar and
 * navigation drawer. Tab pages send broadcasts that land in the receiver. The receiver records the
 * choice in the static per-tab arrays and calls tabValueMappingSences. That method maps the tab to
 * one or two of the 15 layer positions and re-adds them through addSences, which keeps mMyList and
 * the FaceView in step before a single Draw. resetBtn must run after mFCView exists, and it
 * rebuilds every layer from the defaults in resetArrayData.
 */
package com.dravetix.cartoon;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xxoo.net.net.AppExecutors;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.net.net.util.PublicUtil;
import com.xxoo.net.net.util.SharePreferenceUtils;
import com.elnorex.magicshow.MagicShowManager;
import com.elnorex.magicshow.activity.RecentImageActivity;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.ascyn.ReadAsyncTask;
import com.elnorex.magicshow.common.entity.MagicShowResultEntity;
import com.elnorex.magicshow.common.iface.ImageEditCallBack;
import com.elnorex.magicshow.common.utils.BaseUtil;
import com.elnorex.magicshow.dialog.BuyVipDialog;
import com.elnorex.magicshow.dialog.LoginDialog;
import com.elnorex.magicshow.dialog.LogoutDialog;
import com.elnorex.magicshow.dialog.NewUserDialog;
import com.elnorex.magicshow.dialog.PayDialog;
import com.elnorex.magicshow.util.GalleryUtil;
import com.dravetix.cartoon.adapter.ViewPagerAdapter;
import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.activity.FeedbackActivity;
import com.dravetix.cartoonhead.activity.UserAgreementActivity;
import com.dravetix.cartoon.databinding.ActivityMainBinding;
import com.dravetix.cartoon.info.AdapterScreen;
import com.dravetix.cartoon.info.MyImageInfo;
import com.dravetix.cartoon.util.DateTimeUtil;
import com.dravetix.cartoon.util.MyTools;
import com.dravetix.cartoon.util.MyData;
import com.dravetix.cartoon.wiget.FaceView;
import com.dravetix.cartoon.wiget.MyPopupWindow;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends BaseActivity<ActivityMainBinding>
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tint colour chosen on each of the 15 tabs. It is read only while the matching
     * TABSelectedColorValid slot is true; otherwise the layer is drawn without a tint.
     */
    public static int[] TABSelectedColor = new int[15];
    /**
     * Per-tab flag telling whether TABSelectedColor holds a usable colour. Grid clicks set it
     * through getIntColorByResID, and picker broadcasts set it false for colour 0 and true for
     * anything else.
     */
    public static boolean[] TABSelectedColorValid = new boolean[15];
    /**
     * Grid cell last chosen on each tab, copied into MyImageInfo by the layer-to-tab lookup
     * helpers.
     */
    public static int[] TABSelectedPisition = new int[15];
    /**
     * File name prefix chosen on each image tab. tabValueMappingSences appends ".png", or "b.png"
     * and "f.png" for the split layers, to build asset names.
     */
    public static String[] TABSelectedPisitionValue = new String[]{"", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * One MyImageInfo per layer position, kept unique by addSences and trimmed by deleteSences. It
     * is static, so it outlives this activity instance.
     */
    public static ArrayList<MyImageInfo> mMyList = new ArrayList<>();
    public Context mC_Context;
    /**
     * Tab of the last grid click. Colour picker broadcasts do not update it.
     */
    public int curLastSelectedTabPosition = 0;
    protected AdapterScreen ads;
    /**
     * Re-entry guard for save: 1 while a save thread runs, otherwise 0.
     */
    int mClickSave = 0;
    private ViewPagerAdapter viewPagerAdapter;
    private FaceView mFCView;
    /**
     * Re-entry guard for processWallPager, with the same 1/0 meaning as mClickSave.
     */
    private int mClickWallpaper = 0;
    // Receives grid cell clicks and colour picker changes from the tab pages
    private BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored before the string comparisons below.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(MyData.TAB_IMG_CLICKED_ACTION_NAME)) {
                String cellName = intent
                        .getStringExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME);
                int gridPosition = intent.getIntExtra(
                        MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION,
                        -1);
                int tabPosition = intent.getIntExtra(
                        MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION,
                        -1);
                // Only the colour tabs 1, 3 and 6 turn the cell name into a colour resource; image
                // tabs pass 0, and tabValueMappingSences ignores the colour for them.
                int colorValue = 0;
                if (tabPosition == 1)
                    colorValue = MainActivity.this.getIntColorByResID(tabPosition, gridPosition,
                            cellName);
                else if (tabPosition == 3)
                    colorValue = MainActivity.this.getIntColorByResID(tabPosition, gridPosition,
                            cellName);
                else if (tabPosition == 6)
                    colorValue = MainActivity.this.getIntColorByResID(tabPosition, gridPosition,
                            cellName);
                // getIntColorByResID has already set the valid flag for colour tabs before the
                // mapping re-tints the layers.
                MainActivity.this.tabValueMappingSences(tabPosition, gridPosition, cellName,
                        colorValue);
                MainActivity.this.curLastSelectedTabPosition = tabPosition;
            } else if (action.equals(MyData.HOLO_PICKER_ACTION_NAME)) {
                intent.getStringExtra(MyData.HOLO_PICKER_EXTRA_OP);
                // A missing tab extra gives -1, which the bounds check below turns into an early
                // return.
                int tabPosition = intent.getIntExtra(
                        MyData.HOLO_PICKER_EXTRA_TAB_POSITION, -1);
                int gridPosition = intent.getIntExtra(
                        MyData.HOLO_PICKER_EXTRA_GRID_POSITION, -1);
                int colorValue = intent.getIntExtra(
                        MyData.HOLO_PICKER_EXTRA_COLOR_VALUE, 0);
                // The bounds check comes first so a bad tab position cannot index past the 15-slot
                // flag array.
                if (tabPosition < 0 || tabPosition >= MainActivity.TABSelectedColorValid.length) {
                    return;
                }
                // Colour 0 marks the tab's colour invalid, so the tint getters return null and the
                // layer is drawn untinted.
                if (colorValue == 0)
                    MainActivity.TABSelectedColorValid[tabPosition] = false;
                else
                    MainActivity.TABSelectedColorValid[tabPosition] = true;
                // The image name is empty here. For colour tabs only the colour is stored; the
                // previously chosen prefixes stay in TABSelectedPisitionValue.
                MainActivity.this.tabValueMappingSences(tabPosition, gridPosition, "", colorValue);
            }
        }
    };

    @Override
    protected void initView() {
        mC_Context = this;
        setTitle("");
        // The title is cleared and the app name is shown through setCenterTitle.
        setCenterTitle(PublicUtil.getAppName(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            NavigationView navigationView = findViewById(R.id.nav_view);

            // The buy entry is shown only when CacheUtils reports that payment is required.
            navigationView.getMenu().findItem(R.id.nav_buy_vip).setVisible(CacheUtils.isNeedPay());
            navigationView.getMenu().findItem(R.id.nav_current_version).setTitle("当前版本"
                    + "\t" + "V" + PublicUtil.getVersionName(this));

            ImageView imageView = navigationView.getHeaderView(0).findViewById(R.id.imageView);
            int resId = PublicUtil.getIconDrawable(this);
            // The header icon is replaced only when PublicUtil returns a positive drawable id;
            // otherwise the layout's own image stays.
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
            navigationView.getMenu().findItem(R.id.nav_kefu).setTitle("客服QQ" + PublicUtil.metadata(this, "KEFU_QQ"));

            // Wires the header click to this activity's onClick and fills in the ID and level
            // texts.
            resetUserData(navigationView);
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.tvAppName)).setText(PublicUtil.getAppName(this));

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this,
                    drawer,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            // The toggle is registered as a drawer listener, and syncState sets the toolbar icon
            // to match the drawer's current state.
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });

            navigationView.setNavigationItemSelectedListener(this);
        }

        // AdapterScreen supplies the screen width and scaling helpers used for the image view and
        // for decoding layers.
        ads = new AdapterScreen(this);

        // The preview is square at full screen width, or 50dp shorter when isUserADControl is
        // true, which this class always returns.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ads.getW(), isUserADControl() ? ads.getW() - MyTools.dip2px(this, 50f) : ads.getW());
        lp.addRule(RelativeLayout.BELOW, R.id.app_toolbar);
        viewBinding.image.setLayoutParams(lp);

        // The layer coordinates are loaded here too, for a start that does not come through
        // WelcomeActivity (the system restoring this screen after the process was ended).
        initGlobalVars();
        // The factor 480 / 480 equals 1, so the second argument is just screenTransformWDB(480)
        // cut to an int.
        mFCView = new FaceView(ads.screenTransformW(480),
                (int) (1f * ads.screenTransformWDB(480) * 480 / 480), ads.screenTransformW(480));
        // Each FaceView draw hands back a finished bitmap, which replaces the image view content.
        mFCView.setDrawListener(new FaceView.DrawListener() {
            @Override
            public void onDraw(Bitmap bitmap) {
                viewBinding.image.setImageBitmap(bitmap);
            }
        });
        // resetBtn must run after mFCView is created, because it clears and draws into it.
        resetBtn();
        initTabLayout();
        registerBroadcastReciver();
        // The free-trial check runs only when payment is needed and the cartoon feature is not yet
        // allowed.
        if (CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON)) {
            new ReadAsyncTask(new ReadAsyncTask.SaveListener() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onFinish(int count) {
                    // The count from ReadAsyncTask is stored under the FREE_TRIALS key before it
                    // is compared with the configured maximum.
                    SharePreferenceUtils.put(SysConfigEnum.FREE_TRIALS.getKeyName(), count);
                    int max_count = CacheUtils.getLoginData().getConfigInt(SysConfigEnum.FREE_TRIALS);
                    // Example: a maximum of 3 with count 1 leaves 2, so the info dialog shows.
                    // Count 3 leaves 0 with a maximum above 0, so the buy dialog shows. A maximum
                    // of 0 falls to the new-user dialog.
                    if (!CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) && max_count - count > 0) {
                        new BuyVipDialog(MainActivity.this).setBuyText("知道了").setTitleText("提示").setDes("本软件提供免费体验制作卡通头像功能，可选择相册或拍照进行制作").show();
                    } else if (!CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) && max_count > 0) {
                        showBuyDialog();
                    } else {
                        showNewUserDialog();
                    }
                }
            }).execute();
        }
        try {
            // Looks up a class named after this package plus ".wxapi.WXPayEntryActivity". If it is
            // not found, an alert that cannot be dismissed by an outside touch is shown.
            Class.forName(getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("还未添加微信支付 WXPayEntryActivity").create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Convenience overload that finds the drawer's NavigationView and refreshes its header.
     */
    private void resetUserData() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        resetUserData(navigationView);
    }

    /**
     * Refreshes the drawer header from CacheUtils. An empty user ID shows the not-logged-in text,
     * and the level line depends on whether the cartoon feature is usable.
     */
    private void resetUserData(NavigationView navigationView) {
        // Header clicks go to this activity's onClick, which opens the login dialog when no user
        // name is stored.
        navigationView.getHeaderView(0).findViewById(R.id.llLoginContainer).setOnClickListener(this);
        TextView tvId = navigationView.getHeaderView(0).findViewById(R.id.tvUserId);
        TextView tvUserLevel = navigationView.getHeaderView(0).findViewById(R.id.tvVipDes);
        tvUserLevel.setText(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) ? DateTimeUtil.getVipTimeDes() : "普通用户");
        tvId.setText(TextUtils.isEmpty(CacheUtils.getLoginData().getUserId()) ? "尚未登录" : "ID：" + CacheUtils.getLoginData().getUserId());
        tvUserLevel.setText(CacheUtils.canUse(FeatureEnum.PHOTO_CARTOON) ? DateTimeUtil.getVipTimeDes() : "普通用户");
    }

    private void showNewUserDialog() {
        // The flag defaults to true, so the dialog shows until something stores false under
        // "is_new_user".
        boolean isNewUser = (boolean) SharePreferenceUtils.get("is_new_user", true);
        if (isNewUser) {
            new NewUserDialog(this).show();
        }
    }

    private void initTabLayout() {
        // One tab is added per adapter page, so tab positions match page positions and the indices
        // used by the broadcast extras.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewBinding.viewPager.setAdapter(viewPagerAdapter);
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            viewBinding.tabs.addTab(viewBinding.tabs.newTab().setCustomView(createTabView(i)));
        }
        viewBinding.tabs.setTabIndicatorFullWidth(false);
        // The tab listener and the page listener drive each other. Selecting the current page
        // again does not fire onPageSelected, and re-selecting a tab only reaches the empty
        // onTabReselected, so they do not loop.
        viewBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewBinding.viewPager.setCurrentItem(tab.getPosition());
                // The cast relies on createTabView giving every tab an ImageView.
                ImageView view = (ImageView) tab.getCustomView();
                if (view != null) {
                    // A selected tab shows the adapter's DOWN icon, and an unselected tab goes
                    // back to the normal icon.
                    view.setImageResource(viewPagerAdapter.getPageIconDOWNResId(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView view = (ImageView) tab.getCustomView();
                if (view != null) {
                    view.setImageResource(viewPagerAdapter.getPageIconResId(tab.getPosition()));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewBinding.tabs.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createTabView(int position) {
        ImageView icon = new ImageView(this);
        // Tab 0 starts selected, so it gets the DOWN icon up front; later tabs get the normal
        // icon.
        icon.setImageResource(position == 0 ? viewPagerAdapter.getPageIconDOWNResId(position) : viewPagerAdapter.getPageIconResId(position));
        return icon;
    }

    /**
     * Subscribes to grid clicks and picker changes through MyTools. onDestroy unregisters the same
     * receiver.
     */
    public void registerBroadcastReciver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(MyData.TAB_IMG_CLICKED_ACTION_NAME);
        filter.addAction(MyData.HOLO_PICKER_ACTION_NAME);
        MyTools.registerTabReceiver(this, mBroadcastReciver, filter);
    }

    /**
     * Loads the image info map through MyTools. A failure is only logged, and the screen still
     * opens.
     */
    private void initGlobalVars() {
        try {
            MyTools.setImgInfoMap(MyTools.getArrayMap(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup item 1 opens the gallery after storage permissions are granted. Item 2 opens the
     * camera editor after camera permission is granted. A denial shows a toast instead.
     */
    public void clickAddPopupButton(View v) {
        new MyPopupWindow(this).setClickView(v)
                .setOnHideButtonListener(new MyPopupWindow.OnHideButtonListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 1) {
                            Disposable disposable = new RxPermissions(MainActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                goPhotoAlbum();
                                            } else {
                                                Toast.makeText(mC_Context, "获取存储权限失败，无法打开相册功能", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // The subscription is kept in compositeDisposable, which comes from
                            // BaseActivity.
                            compositeDisposable.add(disposable);

                        } else if (position == 2) {
                            Disposable disposable = new RxPermissions(MainActivity.this).request(Manifest.permission.CAMERA)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                MagicShowManager.getInstance().openCameraAndEdit(MainActivity.this, new ImageEditCallBack() {
                                                    @Override
                                                    public void onCompentFinished(MagicShowResultEntity item) {
                                                        // The camera editor's result is reported only as a
                                                        // toast of the saved file path.
                                                        BaseUtil.showToast(MainActivity.this, item.getFilePath());
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(mC_Context, "获取拍照权限失败，无法打开摄像头", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            compositeDisposable.add(disposable);
                        }
                    }
                }).show();
    }

    /**
     * Request code 900 is the value onActivityResult checks to pick up the chosen image.
     */
    final void goPhotoAlbum() {
        Intent intent = GalleryUtil.getGalleryIntent(new Intent());
        startActivityForResult(intent, 900);
    }

    /**
     * Captures the image view's drawing cache, saves it to a media file on the AppExecutors
     * network IO thread, then shares the file from the UI thread. If permission is denied it stops
     * with a failure toast.
     */
    public void clickNoteBtnShareAction() {
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showProgress();
                    } else {
                        Toast.makeText(mC_Context, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AppExecutors.runNetworkIO(new Runnable() {
                        @Override
                        public void run() {
                            // The output path is fixed before the capture so the same path is used
                            // for saving and then for sharing.
                            final String pictureFile = MyTools.getOutputMediaFile(MainActivity.this).getAbsolutePath();
                            viewBinding.image.setDrawingCacheEnabled(true);
                            final boolean isShareSucc = MyTools.saveImage(viewBinding.image.getDrawingCache(true), pictureFile);
                            // The cache is released right after saving so a later capture renders
                            // the current layers.
                            viewBinding.image.destroyDrawingCache();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (isShareSucc) {
                                        MyTools.SharePhoto(pictureFile, MainActivity.this);
                                    } else {
                                        Toast.makeText(mC_Context,
                                                getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Resolves a resource id by name and type in this package. getIdentifier returns 0 when no
     * resource has that name.
     */
    public int getResId(String variableName, String resourceName) {
        return this.getApplicationContext().getApplicationContext().getResources().getIdentifier(
                variableName, resourceName,
                this.getApplicationContext().getApplicationInfo().packageName);
    }

    /**
     * Looks up the colour resource named by strTileName and records whether that worked in
     * TABSelectedColorValid. A missing name gives id 0, getColor throws, and the method returns 0
     * with the flag cleared.
     */
    public int getIntColorByResID(int gridViewItemPos, int pos,
                                  String strTileName) {
        int intColorValue = 0;
        try {
            intColorValue = getResources().getColor(
                    this.getResId(strTileName, "color"));
            TABSelectedColorValid[gridViewItemPos] = true;
            return intColorValue;

        } catch (Exception e) {
            TABSelectedColorValid[gridViewItemPos] = false;
            return intColorValue;
        }
    }

    /**
     * Each of these four getters returns the tint from MyTools only while the given tab's colour
     * is valid. null tells addSences and the FaceView to draw the layer untinted.
     */
    public float[] getHairFColorByintWithPosition(int position,
                                                  int intColorValue) {
        if (TABSelectedColorValid[position]) {
            return MyTools.getHairFColorByint(intColorValue);
        } else {
            return null;
        }
    }

    public float[] getHairBColorByintWithPosition(int position,
                                                  int intColorValue) {
        if (TABSelectedColorValid[position]) {
            return MyTools.getHairBColorByint(intColorValue);
        } else {
            return null;
        }
    }

    public float[] getBodyAndFaceColorByintWithPosition(int position,
                                                        int intColorValue) {
        if (TABSelectedColorValid[position]) {
            return MyTools.getBodyAndFaceColorByint(intColorValue);
        } else {
            return null;
        }
    }

    public float[] getEyeFColorByintWithPosition(int position,
                                                 int intColorValue) {
        if (TABSelectedColorValid[position]) {
            return MyTools.getEyeFColorByint(intColorValue);
        } else {
            return null;
        }
    }

    /**
     * Builds 20 floats as a 4×5 colour matrix: identity on the diagonal (indices 0, 6, 12, 18) and
     * red, green and blue offsets in indices 4, 9 and 14. Example: a resource colour 0x336699
     * gives offsets 51, 102 and 153. A lookup failure returns null.
     */
    public float[] getColorByResID(int position, int pos, String strTileName) {
        float[] f = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0,
                0, 0, 0, 1, 0};
        try {
            int color = getResources().getColor(
                    this.getResId(strTileName, "color"));
            f[4] = Color.red(color) - f[4];
            f[9] = Color.green(color) - f[9];
            f[14] = Color.blue(color) - f[14];
            return f;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Records an image tab's grid cell and file prefix. Positions outside 0..14 are ignored.
     */
    public void setImgNameValue2Array(int position, int pos, String ImgName) {
        if (position >= 0 && position < TABSelectedPisition.length) {
            TABSelectedPisition[position] = pos;
            TABSelectedPisitionValue[position] = ImgName;
        }
    }

    /**
     * Records a colour tab's grid cell and colour value, with the same 0..14 bounds check as the
     * image setter.
     */
    public void setColorValue2Array(int position, int pos, int ColorValue) {
        if (position >= 0 && position < TABSelectedPisition.length) {
            TABSelectedPisition[position] = pos;
            TABSelectedColor[position] = ColorValue;
        }
    }

    /**
     * Stores the choice, then re-adds only the layers that depend on that tab, and draws once at
     * the end. Tabs 1, 3 and 6 hold colours and the others hold file prefixes. Out-of-range
     * positions return before anything is stored or drawn.
     */
    public void tabValueMappingSences(int position, int pos, String ImgName,
                                      int ColorValue) {
        if (position >= 0 && position < TABSelectedPisition.length) {
            // Colour tabs keep the previously stored prefix of the tab they tint, so the affected
            // layers can be re-added with the new tint.
            if ((position == 1) || (position == 3) || (position == 6)) {
                setColorValue2Array(position, pos, ColorValue);
            } else {
                setImgNameValue2Array(position, pos, ImgName);
            }
        } else {
            return;
        }
        switch (position) {
            // Tab 0's prefix gives two files: "b.png" for layer 1 and "f.png" for layer 13, both
            // tinted from tab 1. Example: prefix hair10000 gives hair10000b.png and
            // hair10000f.png.
            case 0:
                addSences(
                        TABSelectedPisitionValue[0] + "b.png",
                        getHairBColorByintWithPosition(1,
                                TABSelectedColor[1]), 1);
                addSences(
                        TABSelectedPisitionValue[0] + "f.png",
                        getHairFColorByintWithPosition(1,
                                TABSelectedColor[1]), 13);
                break;
            // A tab 1 colour change re-adds the same two layers as tab 0, using the stored tab 0
            // prefix.
            case 1:
                addSences(
                        TABSelectedPisitionValue[0] + "b.png",
                        getHairBColorByintWithPosition(1,
                                TABSelectedColor[1]), 1);
                addSences(
                        TABSelectedPisitionValue[0] + "f.png",
                        getHairFColorByintWithPosition(1,
                                TABSelectedColor[1]), 13);
                break;
            // Tab 2's image goes to layer 3 and takes tab 3's tint.
            case 2:
                addSences(
                        TABSelectedPisitionValue[2] + ".png",
                        getBodyAndFaceColorByintWithPosition(3,
                                TABSelectedColor[3]), 3);
                break;
            // Tab 3's tint applies to two layers, tab 2's image in layer 3 and tab 4's image in
            // layer 2, so both are re-added.
            case 3:
                addSences(
                        TABSelectedPisitionValue[2] + ".png",
                        getBodyAndFaceColorByintWithPosition(3,
                                TABSelectedColor[3]), 3);
                addSences(
                        TABSelectedPisitionValue[4] + ".png",
                        getBodyAndFaceColorByintWithPosition(3,
                                TABSelectedColor[3]), 2);
                break;
            case 4:
                addSences(
                        TABSelectedPisitionValue[4] + ".png",
                        getBodyAndFaceColorByintWithPosition(3,
                                TABSelectedColor[3]), 2);
                break;
            // Tab 5 gives a "b" file in layer 7 that is never tinted and an "f" file in layer 8
            // tinted from tab 6.
            case 5:
                addSences(
                        TABSelectedPisitionValue[5] + "b.png",
                        null, 7);
                addSences(
                        TABSelectedPisitionValue[5] + "f.png",
                        getEyeFColorByintWithPosition(
                                6, TABSelectedColor[6]), 8);
                break;
            // A tab 6 colour change re-tints only layer 8, the tab 5 "f" file.
            case 6:
                addSences(
                        TABSelectedPisitionValue[5] + "f.png",
                        getEyeFColorByintWithPosition(
                                6, TABSelectedColor[6]), 8);
                break;
            // From tab 7 on, each tab fills one untinted layer: 7→6, 8→5, 9→4, 10→9, 11→12, 12→10,
            // 13→14, 14→0.
            case 7:
                addSences(
                        TABSelectedPisitionValue[7] + ".png",
                        null, 6);
                break;
            case 8:
                addSences(
                        TABSelectedPisitionValue[8] + ".png",
                        null, 5);
                break;
            case 9:
                addSences(
                        TABSelectedPisitionValue[9] + ".png",
                        null, 4);
                break;
            case 10:
                addSences(
                        TABSelectedPisitionValue[10] + ".png",
                        null, 9);
                break;
            case 11:
                addSences(
                        TABSelectedPisitionValue[11] + ".png",
                        null, 12);
                break;
            case 12:
                addSences(
                        TABSelectedPisitionValue[12] + ".png",
                        null, 10);
                break;
            case 13:
                addSences(
                        TABSelectedPisitionValue[13] + ".png",
                        null, 14);
                break;
            case 14:
                addSences(
                        TABSelectedPisitionValue[14] + ".png",
                        null, 0);
                break;
            default:
                break;
        }
        // addSences only updates the FaceView's layers without drawing, so this single Draw pushes
        // the combined result to the image view.
        mFCView.Draw();
    }

    /**
     * Zeroes every tab slot and clears every prefix and colour flag, without touching the layers.
     */
    private void cleanArrayData() {
        TABSelectedPisition[0] = 0;
        TABSelectedPisition[1] = 0;
        TABSelectedPisition[2] = 0;
        TABSelectedPisition[3] = 0;
        TABSelectedPisition[4] = 0;
        TABSelectedPisition[5] = 0;
        TABSelectedPisition[6] = 0;
        TABSelectedPisition[7] = 0;
        TABSelectedPisition[8] = 0;
        TABSelectedPisition[9] = 0;
        TABSelectedPisition[10] = 0;
        TABSelectedPisition[11] = 0;
        TABSelectedPisition[12] = 0;
        TABSelectedPisition[13] = 0;
        TABSelectedPisition[14] = 0;

        TABSelectedPisitionValue[0] = "";
        TABSelectedPisitionValue[1] = "";
        TABSelectedPisitionValue[2] = "";
        TABSelectedPisitionValue[3] = "";
        TABSelectedPisitionValue[4] = "";
        TABSelectedPisitionValue[5] = "";
        TABSelectedPisitionValue[6] = "";
        TABSelectedPisitionValue[7] = "";
        TABSelectedPisitionValue[8] = "";
        TABSelectedPisitionValue[9] = "";
        TABSelectedPisitionValue[10] = "";
        TABSelectedPisitionValue[11] = "";
        TABSelectedPisitionValue[12] = "";
        TABSelectedPisitionValue[13] = "";
        TABSelectedPisitionValue[14] = "";

        TABSelectedColor[0] = 0;
        TABSelectedColor[1] = 0;
        TABSelectedColor[2] = 0;
        TABSelectedColor[3] = 0;
        TABSelectedColor[4] = 0;
        TABSelectedColor[5] = 0;
        TABSelectedColor[6] = 0;
        TABSelectedColor[7] = 0;
        TABSelectedColor[8] = 0;
        TABSelectedColor[9] = 0;
        TABSelectedColor[10] = 0;
        TABSelectedColor[11] = 0;
        TABSelectedColor[12] = 0;
        TABSelectedColor[13] = 0;
        TABSelectedColor[14] = 0;

        TABSelectedColorValid[0] = false;
        TABSelectedColorValid[1] = false;
        TABSelectedColorValid[2] = false;
        TABSelectedColorValid[3] = false;
        TABSelectedColorValid[4] = false;
        TABSelectedColorValid[5] = false;
        TABSelectedColorValid[6] = false;
        TABSelectedColorValid[7] = false;
        TABSelectedColorValid[8] = false;
        TABSelectedColorValid[9] = false;
        TABSelectedColorValid[10] = false;
        TABSelectedColorValid[11] = false;
        TABSelectedColorValid[12] = false;
        TABSelectedColorValid[13] = false;
        TABSelectedColorValid[14] = false;
    }

    /**
     * Default selection. These prefixes match the file names resetBtn loads, so the arrays and the
     * drawn layers agree after a reset. Colours start at 0 and are marked invalid, so no layer is
     * tinted.
     */
    private void resetArrayData() {
        TABSelectedPisition[0] = 1;
        TABSelectedPisition[1] = 0;
        TABSelectedPisition[2] = 1;
        TABSelectedPisition[3] = 0;
        TABSelectedPisition[4] = 0;
        TABSelectedPisition[5] = 0;
        TABSelectedPisition[6] = 0;
        TABSelectedPisition[7] = 0;
        TABSelectedPisition[8] = 0;
        TABSelectedPisition[9] = 0;
        TABSelectedPisition[10] = 1;
        TABSelectedPisition[11] = 1;
        TABSelectedPisition[12] = 1;
        TABSelectedPisition[13] = 1;
        TABSelectedPisition[14] = 0;

        TABSelectedPisitionValue[0] = "hair10000";
        TABSelectedPisitionValue[1] = "color0";
        TABSelectedPisitionValue[2] = "face10001";
        TABSelectedPisitionValue[3] = "color0";
        TABSelectedPisitionValue[4] = "body20000";
        TABSelectedPisitionValue[5] = "eye20000";
        TABSelectedPisitionValue[6] = "color0";
        TABSelectedPisitionValue[7] = "eyebrow10000";
        TABSelectedPisitionValue[8] = "mouth10000";
        TABSelectedPisitionValue[9] = "nose10000";
        TABSelectedPisitionValue[10] = "feature10000";
        TABSelectedPisitionValue[11] = "glasses10000";
        TABSelectedPisitionValue[12] = "clothes20000";
        TABSelectedPisitionValue[13] = "hat10000";
        TABSelectedPisitionValue[14] = "background10000";

        TABSelectedColor[0] = 0;
        TABSelectedColor[1] = 0;
        TABSelectedColor[2] = 0;
        TABSelectedColor[3] = 0;
        TABSelectedColor[4] = 0;
        TABSelectedColor[5] = 0;
        TABSelectedColor[6] = 0;
        TABSelectedColor[7] = 0;
        TABSelectedColor[8] = 0;
        TABSelectedColor[9] = 0;
        TABSelectedColor[10] = 0;
        TABSelectedColor[11] = 0;
        TABSelectedColor[12] = 0;
        TABSelectedColor[13] = 0;
        TABSelectedColor[14] = 0;

        TABSelectedColorValid[0] = false;
        TABSelectedColorValid[1] = false;
        TABSelectedColorValid[2] = false;
        TABSelectedColorValid[3] = false;
        TABSelectedColorValid[4] = false;
        TABSelectedColorValid[5] = false;
        TABSelectedColorValid[6] = false;
        TABSelectedColorValid[7] = false;
        TABSelectedColorValid[8] = false;
        TABSelectedColorValid[9] = false;
        TABSelectedColorValid[10] = false;
        TABSelectedColorValid[11] = false;
        TABSelectedColorValid[12] = false;
        TABSelectedColorValid[13] = false;
        TABSelectedColorValid[14] = false;
    }

    /**
     * Rebuilds the avatar from scratch. It empties the layer list and the FaceView, restores the
     * default arrays, then adds layers 0 to 14 in order, calling Draw after each one.
     */
    public void resetBtn() {
        mMyList.clear();
        mFCView.clear();
        resetArrayData();
        addSences("background10000.png", null, 0);
        mFCView.Draw();
        addSences("hair10000b.png", null, 1);
        mFCView.Draw();
        addSences("body20000.png", null, 2);
        mFCView.Draw();
        addSences("face10001.png", null, 3);
        mFCView.Draw();
        addSences("nose10000.png", null, 4);
        mFCView.Draw();
        addSences("mouth10000.png", null, 5);
        mFCView.Draw();
        addSences("eyebrow10000.png", null, 6);
        mFCView.Draw();
        addSences("eye20000b.png", null, 7);
        mFCView.Draw();
        addSences("eye20000f.png", null, 8);
        mFCView.Draw();
        addSences("feature10000.png", null, 9);
        mFCView.Draw();
        addSences("clothes20000.png", null, 10);
        mFCView.Draw();
        // Layer 11 is loaded only here. No tab maps to it, so its lookup helpers return -1.
        addSences("blush10000.png", null, 11);
        mFCView.Draw();
        addSences("glasses10000.png", null, 12);
        mFCView.Draw();
        addSences("hair10000f.png", null, 13);
        mFCView.Draw();
        addSences("hat10000.png", null, 14);
        mFCView.Draw();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When the drawer is closed, the back press goes to adControl.showTPAD instead of
            // super, so this method does not finish the activity itself.
            adControl.showTPAD(MainActivity.this);
        }
    }

    /**
     * Reverse of the tab-to-layer mapping: returns the grid cell chosen on the tab that fills the
     * layer. Case 14 falls out of the switch to the tab 13 value, and layer 11 or any unknown
     * layer gives -1.
     */
    private int getImgGridViewPositionWithSencePos(int sencePos) {
        switch (sencePos) {
            default:
                return -1;
            case 0:
                return TABSelectedPisition[14];
            case 1:
            case 13:
                return TABSelectedPisition[0];
            case 2:
                return TABSelectedPisition[4];
            case 3:
                return TABSelectedPisition[2];
            case 4:
                return TABSelectedPisition[9];
            case 5:
                return TABSelectedPisition[8];
            case 6:
                return TABSelectedPisition[7];
            case 7:
            case 8:
                return TABSelectedPisition[5];
            case 9:
                return TABSelectedPisition[10];
            case 10:
                return TABSelectedPisition[12];
            case 12:
                return TABSelectedPisition[11];
            case 14:
        }

        return TABSelectedPisition[13];
    }

    /**
     * Returns the stored colour of the tab that tints the layer, or 0 when that colour is invalid.
     * Layers 1 and 13 fall out of the switch to the tab 1 check, and untinted layers give 0.
     */
    private int getIntColorValueWithSencePos(int sencePos) {
        switch (sencePos) {
            default:
                return 0;
            case 2:
            case 3:
                if (TABSelectedColorValid[3]) {
                    return TABSelectedColor[3];
                }
                return 0;
            case 8:
                if (TABSelectedColorValid[6]) {
                    return TABSelectedColor[6];
                }
                return 0;
            case 1:
            case 13:
        }

        if (TABSelectedColorValid[1]) {
            return TABSelectedColor[1];
        }
        return 0;
    }

    /**
     * Grid cell of the tab that tints the layer: tab 3 for layers 2 and 3, tab 6 for layer 8, tab
     * 1 for layers 1 and 13, and -1 for the rest.
     */
    private int getColorGridViewPositionWithSencePos(int sencePos) {
        switch (sencePos) {
            default:
                return -1;
            case 2:
            case 3:
                return TABSelectedPisition[3];
            case 8:
                return TABSelectedPisition[6];
            case 1:
            case 13:
                return TABSelectedPisition[1];
        }

    }

    /**
     * Inserts or updates the single entry for sencePos in mMyList, then loads its bitmap into the
     * FaceView without drawing. The while loop only advances the search; every path ends at the
     * return after one pass.
     */
    private void addSences(String strImgFileName, float[] fColr, int sencePos) {
        int visitPiciton = 0;

        Boolean bIsReplaceAction = false;
        while (true) {
            if (visitPiciton < mMyList.size()) {

                // A linear scan by layer position. Because new entries are added only when none
                // match, each layer has at most one entry.
                if (mMyList.get(visitPiciton).getSencePos() != sencePos) {
                    visitPiciton++;
                    continue;
                }

                mMyList.get(visitPiciton).setFilename(strImgFileName);
                mMyList.get(visitPiciton).setColor(fColr);
                mMyList.get(visitPiciton).setCurTabPosition(
                        getImgTabWithSencePos(sencePos));
                mMyList.get(visitPiciton)
                        .setGridviewPosition(
                                getImgGridViewPositionWithSencePos(sencePos));
                mMyList.get(visitPiciton).setColorTabPosition(
                        getColorTabWithSencePos(sencePos));
                mMyList.get(visitPiciton).setColorGridViewPosition(
                        getColorGridViewPositionWithSencePos(sencePos));
                mMyList.get(visitPiciton).setIntColor(
                        getIntColorValueWithSencePos(sencePos));
                bIsReplaceAction = true;
            }

            // No entry was found for this layer, so a new one is appended with the same derived
            // fields the update path sets.
            if (!bIsReplaceAction) {
                mMyList.add(new MyImageInfo(sencePos, strImgFileName, fColr,
                        getImgTabWithSencePos(sencePos),
                        getImgGridViewPositionWithSencePos(sencePos),
                        getColorTabWithSencePos(sencePos),
                        getColorGridViewPositionWithSencePos(sencePos),
                        getIntColorValueWithSencePos(sencePos)));
            }

            Bitmap bmp = getBitmap(strImgFileName);
            // If the file cannot be decoded, the layer is dropped from both the FaceView and the
            // list instead of keeping an old image.
            if (bmp != null) {
                mFCView.addSenceNODraw(bmp, strImgFileName, fColr, sencePos);
            } else {
                deleteSences(sencePos);
            }
            return;
        }
    }

    /**
     * Names containing MyData.MYFACENAME are read as file paths, and all others as assets. Both
     * are decoded to the screenTransformW(480) width, and any exception gives null.
     */
    private Bitmap getBitmap(String strImgFileName) {
        try {
            Bitmap bitmap = null;
            if (strImgFileName.contains(MyData.MYFACENAME))
                bitmap = MyTools.decodeStream(new FileInputStream(
                                strImgFileName),
                        ads.screenTransformW(480));
            else
                bitmap = MyTools.decodeStream(
                        MyTools.getAssetInputStream(this, strImgFileName),
                        ads.screenTransformW(480));
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the layer from the FaceView and the first matching list entry. addSences keeps one
     * entry per layer, so that is the only one.
     */
    private void deleteSences(int sencePos) {
        mFCView.deleteSence(sencePos);
        int i = 0;
        while (true) {
            if (i >= mMyList.size())
                return;
            if (mMyList.get(i).getSencePos() == sencePos) {
                mMyList.remove(i);
                return;
            }
            i++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header on each resume so login or purchase changes made elsewhere show up.
        resetUserData(findViewById(R.id.nav_view));
        // The banner is requested again on each resume into adLinearLayout.
        adControl.addBannerAd(viewBinding.adLinearLayout, this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcastReciver in initView. It is unregistered before super so no
        // broadcast arrives after the view state is torn down.
        unregisterReceiver(mBroadcastReciver);
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Makes the overflow menu show its icons
        if (menu != null
                && menu.getClass().getSimpleName()
                .equalsIgnoreCase("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings and share consume the event here. Save, make and explorer still fall through to
        // super after acting.
        if (id == R.id.action_settings) {
            wallpaperBtn(viewBinding.image);
            return true;
        }
        if (id == R.id.action_share) {
            clickNoteBtnShareAction();
            return true;
        }
        if (id == R.id.action_save) {
            saveBtn();
        } else if (id == R.id.action_make) {
            // Passing null means the popup is opened without an anchor view from this menu.
            clickAddPopupButton(null);
        } else if (id == R.id.action_explorer) {
            startActivity(new Intent(this, RecentImageActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so base class handling also applies to clicks on the header.
        super.onClick(view);
        if (view.getId() == R.id.llLoginContainer) {
            // The login dialog opens only when no user name is stored. A logged-in user's header
            // click does nothing more here.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
                new LoginDialog(MainActivity.this).setLoginListener(new LoginDialog.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        resetUserData(findViewById(R.id.nav_view));
                    }
                }).show();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_useragreement) {
            UserAgreementActivity.startIntent(MainActivity.this, 1);
        } else if (id == R.id.nav_privacy) {
            UserAgreementActivity.startIntent(MainActivity.this, 2);
        } else if (id == R.id.nav_share) {
            clickNoteBtnShareAction();
        } else if (id == R.id.nav_setting_wallpager) {
            wallpaperBtn(viewBinding.image);
        } else if (id == R.id.nav_save) {
            // This entry opens LogoutDialog only for a logged-in user and refreshes the header
            // when its listener fires.
            if (TextUtils.isEmpty(CacheUtils.getLoginData().getUserId())) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            } else {
                new LogoutDialog(this).setLoginListener(new LogoutDialog.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        resetUserData(findViewById(R.id.nav_view));
                    }
                }).show();
            }
        } else if (id == R.id.nav_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.nav_recent) {
            // The confirmation uses BuyVipDialog with custom texts. Its buy button clears the
            // login and refreshes the header.
            new BuyVipDialog(MainActivity.this).setBuyText("退出").setTitleText("提示").setDes("是否退出登录？").setOnDialogItemClickListener(new BuyVipDialog.OnDialogItemClickListener() {
                @Override
                public void onBuyClick() {
                    CacheUtils.exitLogin();
                    resetUserData(findViewById(R.id.nav_view));
                    Toast.makeText(mC_Context, "已退出", Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else if (id == R.id.nav_buy_vip) {
            new PayDialog(this).show();
        }

        // The drawer is closed after any item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks for storage permissions, then confirms with the user before saving the image view into
     * a new photo file. Cancelling resets mClickSave.
     */
    public void saveBtn() {
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showAlertDialog(getResources().getString(R.string.tips),
                                    getResources().getString(R.string.save_confirm),
                                    (dialog, which) -> {
                                        final String pictureFile = MyTools
                                                .getOutputPhotoFile(MainActivity.this)
                                                .getAbsolutePath();
                                        save(pictureFile, viewBinding.image);
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mClickSave = 0;
                                        }
                                    });
                        } else {
                            Toast.makeText(mC_Context, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        compositeDisposable.add(disposable);
    }


    /**
     * Saves on a new thread unless a save is already running, as tracked by mClickSave. The result
     * toast and the recent-image record are posted to the UI thread, and the flag is cleared on
     * the worker thread.
     */
    public void save(final String pictureFile, View faceView) {
        if (mClickSave != 1) {
            mClickSave = 1;
            new Thread(() -> {
                Bitmap b;
                boolean isSaveSucc;
                faceView.setDrawingCacheEnabled(true);
                b = faceView.getDrawingCache(true);
                isSaveSucc = MyTools.saveImage(b, pictureFile);
                // The MediaStore title is the part of the path before the last slash. Example:
                // "/x/y/a.png" gives "/x/y".
                MediaStore.Images.Media.insertImage(getContentResolver(), b, pictureFile.substring(0, pictureFile.lastIndexOf("/")), "");
                // Asks the media scanner to scan the external storage root so the saved file can
                // appear in galleries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                faceView.destroyDrawingCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The recent-image entry is recorded whether or not saveImage reported
                        // success.
                        DataManager.insertRecentCartoonImage(new File(pictureFile).getName(), pictureFile);
                        Toast.makeText(mC_Context,
                                getResources()
                                        .getString(
                                                isSaveSucc ? R.string.save_completed : R.string.save_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                mClickSave = 0;
            }).start();
        }
    }

    /**
     * Requests SET_WALLPAPER, then confirms before processWallPager runs. A denial or a cancel
     * does nothing and shows no message.
     */
    public void wallpaperBtn(View faceView) {
        Disposable disposable = new RxPermissions(this).request(Manifest.permission.SET_WALLPAPER)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showAlertDialog(getResources().getString(R.string.set),
                                getResources().getString(R.string.set_wallpaper_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        processWallPager(faceView);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Sets the wallpaper on the AppExecutors network IO thread unless a run is already in
     * progress, as tracked by mClickWallpaper. The progress dialog is hidden in the finally block
     * on every caught outcome.
     */
    final void processWallPager(View faceView) {
        if (mClickWallpaper != 1) {
            mClickWallpaper = 1;
            showProgress();
            AppExecutors.runNetworkIO(new Runnable() {
                @Override
                public void run() {
                    Bitmap b;
                    WallpaperManager wpm = WallpaperManager
                            .getInstance(MainActivity.this);
                    try {
                        // The current wallpaper is read only for its size. A wallpaper drawable
                        // that is not a BitmapDrawable throws here, and the update fails.
                        Bitmap currentWallpaper = ((BitmapDrawable) wpm.getDrawable())
                                .getBitmap();
                        int width = currentWallpaper.getWidth();
                        int height = currentWallpaper.getHeight();
                        faceView.setDrawingCacheEnabled(true);
                        // Composes the face over the chosen background at the current wallpaper's
                        // exact size.
                        b = getWallpaperBitmap(faceView.getDrawingCache(true), width, height);

                        // The crop height is width × current height / current width. b already has
                        // the current size, so this equals b's height up to rounding. Example:
                        // 1440×2560 gives 1440 × 2560 / 1440 = 2560.
                        Bitmap wallpaper = Bitmap.createBitmap(b, 0, 0, b.getWidth(), (int) (((1f * b.getWidth()) * currentWallpaper.getHeight()) / currentWallpaper.getWidth()), null, true);
                        wpm.setBitmap(wallpaper);
                        // The bitmap is recycled right after setBitmap, because only the wallpaper
                        // service needs it from here on.
                        wallpaper.recycle();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.action_setting_wallpager_succ), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (IOException | NullPointerException | ClassCastException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.action_setting_wallpager_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } finally {
                        faceView.destroyDrawingCache();
                        hideProgress();
                    }
                    // The guard is cleared only after the try block and its handlers finish, so a
                    // second tap while running is ignored.
                    mClickWallpaper = 0;
                }
            });
        }
    }

    /**
     * Returns a width×height bitmap. Tab 14's background is stretched to fill it, and the face is
     * scaled to the full height and centred horizontally at the top. Example: a 1080×930 face on
     * 1440×2560 scales to 2972 wide and is drawn at x = (1440 − 2972) / 2 = −766, so both sides
     * are cropped.
     */
    private Bitmap getWallpaperBitmap(Bitmap bitmap, int width, int height) {
        int scalesize = (int) (1f * bitmap.getWidth() * height / bitmap.getHeight());
        Bitmap bfaceRecource = MyTools.ZoomBitmap(bitmap, scalesize, height);

        Bitmap mBitmap;
        Canvas mCanvas;
        Paint mPaint;

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPaint = new Paint();
        // The background is reloaded from its asset at full size, not taken from the composite, so
        // it can be stretched to the wallpaper size.
        Bitmap tmpScaledBitmap = getBitmap(TABSelectedPisitionValue[14]
                + ".png");
        if (tmpScaledBitmap != null) {
            Bitmap bbgRecource = MyTools.ZoomBitmap(tmpScaledBitmap,
                    width, height);
            // A failure while drawing the background is ignored, and the face is still drawn on
            // the empty canvas.
            try {
                mCanvas.drawBitmap(bbgRecource, 0, 0, mPaint);
                bbgRecource.recycle();
            } catch (Exception e) {
            }
        }

        mCanvas.drawBitmap(bfaceRecource, (width - scalesize) / 2, 0, mPaint);
        mCanvas.save();
        mCanvas.restore();
        // The scaled face is recycled only if it is a separate, live bitmap from the returned one.
        if (!mBitmap.equals(bfaceRecource)
                && mBitmap.hashCode() != bfaceRecource.hashCode()
                && !bfaceRecource.isRecycled()) {
            bfaceRecource.recycle();
        }
        return mBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request 900 with a result is handled. The chosen image's path is handed
        // to the MagicShow editor, whose callback does nothing here.
        if (resultCode == RESULT_OK && requestCode == 900 && data != null) {
            String filePath = GalleryUtil.getPath(this, data.getData());
            MagicShowManager.getInstance().openEdit(this, filePath, new ImageEditCallBack() {
                @Override
                public void onCompentFinished(MagicShowResultEntity item) {
                }
            });
        }
    }

    /**
     * Tab that tints a layer: 3 for layers 2 and 3, 6 for layer 8, 1 for layers 1 and 13 (which
     * fall out of the switch), and -1 for untinted layers.
     */
    private int getColorTabWithSencePos(int sencePos) {
        switch (sencePos) {
            default:
                return -1;
            case 2:
            case 3:
                return 3;
            case 8:
                return 6;
            case 1:
            case 13:
        }
        return 1;
    }

    /**
     * Tab that fills each layer, the reverse of the switch in tabValueMappingSences. Layer 14
     * falls out of the switch to 13, and layer 11 or any unknown layer gives -1.
     */
    private int getImgTabWithSencePos(int sencePos) {
        switch (sencePos) {
            default:
                return -1;
            case 0:
                return 14;
            case 1:
            case 13:
                return 0;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 9;
            case 5:
                return 8;
            case 6:
                return 7;
            case 7:
            case 8:
                return 5;
            case 9:
                return 10;
            case 12:
                return 11;
            case 10:
                return 12;
            case 14:
        }

        return 13;
    }

    @Override
    public boolean isUserADControl() {
        // Returning true makes initView shorten the preview by 50dp.
        return true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }
}
