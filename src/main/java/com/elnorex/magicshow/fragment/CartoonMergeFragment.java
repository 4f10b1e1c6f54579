package com.elnorex.magicshow.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xxoo.net.net.AppExecutors;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.adapter.ViewPagerAdapter;
import com.elnorex.magicshow.ascyn.DataManager;
import com.elnorex.magicshow.common.base.BaseFragment;
import com.elnorex.magicshow.databinding.FragmentCartoonMergeBinding;
import com.elnorex.magicshow.event.MakeRefreshEvent;
import com.elnorex.magicshow.wiget.FaceView;
import com.dravetix.cartoon.MainActivity;
import com.dravetix.cartoon.info.AdapterScreen;
import com.dravetix.cartoon.util.MyData;
import com.dravetix.cartoon.util.MyTools;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The avatar maker as a tab: 15 grid pages pick the parts and colours, and the picked layers are
 * drawn with FaceView into the image. The selection lives in cartoon MainActivity's static TAB
 * arrays, which the grid pages read for their highlight.
 */
public class CartoonMergeFragment extends BaseFragment<FragmentCartoonMergeBinding> {
    /**
     * Per drawing layer 0..14 (background .. hat): the image tab that names its file (-1: layer 11,
     * always blush10000), the file suffix, and the colour tab that tints it (-1: none). This is
     * the mapping of cartoon MainActivity.tabValueMappingSences.
     */
    private static final int[] LAYER_IMG_TAB = {14, 0, 4, 2, 9, 8, 7, 5, 5, 10, 12, -1, 11, 0, 13};
    /**
     * Example: layer 1 uses tab 0 with suffix "b" and colour tab 1. With the defaults it draws
     * "hair10000b.png", tinted by tab 1. Layer 13 draws "hair10000f.png" from the same tabs.
     */
    private static final String[] LAYER_SUFFIX = {"", "b", "", "", "", "", "", "b", "f", "", "", "", "", "f", ""};
    /**
     * Which layers a pick rebuilds: tab 1 feeds layers 1 and 13, tab 3 feeds layers 2 and 3, and
     * tab 6 feeds only layer 8.
     */
    private static final int[] LAYER_COLOR_TAB = {-1, 1, 3, 3, -1, -1, -1, -1, 6, -1, -1, -1, -1, 1, -1};
    /**
     * The default avatar per tab: grid position and name prefix (colour tabs: "color0", no tint).
     */
    private static final int[] DEFAULT_POSITIONS = {1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0};
    /**
     * Indexed by tab, 0..14, matching DEFAULT_POSITIONS. The colour tabs 1, 3 and 6 hold "color0".
     */
    private static final String[] DEFAULT_VALUES = {"hair10000", "color0", "face10001", "color0",
            "body20000", "eye20000", "color0", "eyebrow10000", "mouth10000", "nose10000",
            "feature10000", "glasses10000", "clothes20000", "hat10000", "background10000"};

    private FaceView mFCView;
    private ViewPagerAdapter viewPagerAdapter;

    // Grid cell clicks of the tab pages
    private final BroadcastReceiver mBroadcastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Ignores other actions. A missing tab extra gives -1, which tabValueMappingSences
            // then drops.
            if (intent == null || !MyData.TAB_IMG_CLICKED_ACTION_NAME.equals(intent.getAction())) {
                return;
            }
            tabValueMappingSences(intent.getIntExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION, -1),
                    intent.getIntExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION, -1),
                    intent.getStringExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME));
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.fragment_cartoon_merge;
    }

    @Override
    public void init() {
        // This screen is not reached through WelcomeActivity, which normally loads the layer
        // coordinates.
        if (MyTools.getImgInfo("blush10000.png") == null) {
            try {
                MyTools.setImgInfoMap(MyTools.getArrayMap(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdapterScreen ads = new AdapterScreen(context);
        // Leaves room under the avatar for the tabs and their page.
        ViewGroup.LayoutParams lp = viewBinding.image.getLayoutParams();
        lp.height = ads.getW() - MyTools.dip2px(context, 100f);
        viewBinding.image.setLayoutParams(lp);

        mFCView = new FaceView(ads.screenTransformW(480),
                (int) (1f * ads.screenTransformWDB(480) * 480 / 480), ads.screenTransformW(480));
        // Each Draw hands the new bitmap to the image view.
        mFCView.setDrawListener(bitmap -> viewBinding.image.setImageBitmap(bitmap));
        // Needs mFCView, so it must come after the FaceView is created.
        resetBtn();
        initTabLayout();

        IntentFilter filter = new IntentFilter(MyData.TAB_IMG_CLICKED_ACTION_NAME);
        // Unregistered in onDestroy, which checks mFCView because it is set just before this
        // registration.
        MyTools.registerTabReceiver(context, mBroadcastReciver, filter);
    }

    private void initTabLayout() {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewBinding.viewPager.setAdapter(viewPagerAdapter);
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            ImageView icon = new ImageView(context);
            // Page 0 starts selected.
            icon.setImageResource(i == 0 ? viewPagerAdapter.getPageIconDOWNResId(i) : viewPagerAdapter.getPageIconResId(i));
            viewBinding.tabs.addTab(viewBinding.tabs.newTab().setCustomView(icon));
        }
        viewBinding.tabs.setTabIndicatorFullWidth(false);
        viewBinding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection drives the pager and the pager drives the tab. The loop stops
                // because selecting the current tab only reselects it, and moving to the current
                // page fires no onPageSelected.
                viewBinding.viewPager.setCurrentItem(tab.getPosition());
                ImageView view = (ImageView) tab.getCustomView();
                if (view != null) {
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
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewBinding.tabs.getTabAt(position).select();
            }
        });
    }

    /**
     * Restores the default avatar: default selections, no tint, every layer redrawn.
     */
    public void resetBtn() {
        for (int i = 0; i < DEFAULT_VALUES.length; i++) {
            // Tint is cleared for every tab, so the colour tabs also fall back to no tint.
            MainActivity.TABSelectedPisition[i] = DEFAULT_POSITIONS[i];
            MainActivity.TABSelectedPisitionValue[i] = DEFAULT_VALUES[i];
            MainActivity.TABSelectedColor[i] = 0;
            MainActivity.TABSelectedColorValid[i] = false;
        }
        // Cleared first, so no layer from the old avatar remains. Every layer is then added again.
        mFCView.clear();
        for (int layer = 0; layer < LAYER_IMG_TAB.length; layer++) {
            addSences(layer);
        }
        // Drawn once after all layers are added, rather than once per layer.
        mFCView.Draw();
    }

    /**
     * Stores a grid pick of tab position (colour tabs 1, 3, 6 keep the colour named by ImgName,
     * other tabs the name prefix), then rebuilds the layers that tab feeds and redraws.
     */
    public void tabValueMappingSences(int position, int pos, String ImgName) {
        // Drops taps from an unknown tab, including -1. The grid position pos itself is stored
        // unchecked.
        if (position < 0 || position >= MainActivity.TABSelectedPisition.length) {
            return;
        }
        MainActivity.TABSelectedPisition[position] = pos;
        if (position == 1 || position == 3 || position == 6) {
            // A name that is not a colour (the "color0" reset cell) clears the tint.
            int resId = ImgName == null ? 0 : context.getResources().getIdentifier(ImgName, "color", context.getPackageName());
            MainActivity.TABSelectedColorValid[position] = resId != 0;
            MainActivity.TABSelectedColor[position] = resId != 0 ? ContextCompat.getColor(context, resId) : 0;
        } else {
            // Non-colour tabs keep the name prefix, which addSences turns into a file name.
            MainActivity.TABSelectedPisitionValue[position] = ImgName;
        }
        for (int layer = 0; layer < LAYER_IMG_TAB.length; layer++) {
            // Rebuilds only the layers that this tab names or tints. For example, tab 5 rebuilds
            // layers 7 and 8, and tab 6 rebuilds only layer 8.
            if (LAYER_IMG_TAB[layer] == position || LAYER_COLOR_TAB[layer] == position) {
                addSences(layer);
            }
        }
        mFCView.Draw();
    }

    /**
     * Loads the layer's image from the assets; a name with no asset (the clear cells) removes the
     * layer. Does not redraw.
     */
    private void addSences(int layer) {
        int imgTab = LAYER_IMG_TAB[layer];
        // Layer 11 ignores the tabs. Other layers use the tab's prefix, then the suffix, then
        // ".png". For example, tab 14's default makes "background10000.png".
        String fileName = (imgTab < 0 ? "blush10000" : MainActivity.TABSelectedPisitionValue[imgTab] + LAYER_SUFFIX[layer]) + ".png";
        Bitmap bmp = null;
        InputStream is = MyTools.getAssetInputStream(context, fileName);
        if (is != null) {
            // The stream is closed whatever decodeStream returns.
            bmp = MyTools.decodeStream(is, 0);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp != null) {
            mFCView.addSenceNODraw(bmp, fileName, getLayerColors(layer), layer);
        } else {
            // No bitmap removes the layer. This is how a clear cell hides a part.
            mFCView.deleteSence(layer);
        }
    }

    private float[] getLayerColors(int layer) {
        int colorTab = LAYER_COLOR_TAB[layer];
        // Null means no tint. It applies to layers with no colour tab, and to a colour tab whose
        // pick is "color0".
        if (colorTab < 0 || !MainActivity.TABSelectedColorValid[colorTab]) {
            return null;
        }
        int color = MainActivity.TABSelectedColor[colorTab];
        // Layers 1 and 13 take the hair conversions, and layer 8 the eye conversion. Layers 2 and
        // 3, tinted by tab 3, take the body and face conversion.
        switch (layer) {
            case 1:
                return MyTools.getHairBColorByint(color);
            case 13:
                return MyTools.getHairFColorByint(color);
            case 8:
                return MyTools.getEyeFColorByint(color);
            default:
                return MyTools.getBodyAndFaceColorByint(color);
        }
    }

    /**
     * Writes the avatar to the output file and shares it (after the storage permission).
     */
    public void clickNoteBtnShareAction() {
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    // A denied permission shows the share-failed toast and writes nothing.
                    if (!aBoolean) {
                        Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showProgress();
                    final String pictureFile = MyTools.getOutputMediaFile(context).getAbsolutePath();
                    writeAvatar(pictureFile, isShareSucc -> {
                        hideProgress();
                        if (isShareSucc) {
                            // Shares only after the file was written. A failed write shows the
                            // share-failed toast instead.
                            MyTools.SharePhoto(pictureFile, context);
                        } else {
                            Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }));
    }

    /**
     * Writes the avatar as a JPEG to path and records it among the made images.
     */
    public void save(final String path) {
        writeAvatar(path, isSaveSucc -> {
            if (isSaveSucc) {
                // The image is recorded, and the lists told to reload, only when the file was
                // written. The toast shows either way.
                DataManager.insertRecentCartoonImage(new File(path).getName(), path);
                EventBus.getDefault().post(new MakeRefreshEvent());
            }
            Toast.makeText(context, context.getString(isSaveSucc ? R.string.save_completed : R.string.save_failed),
                    Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Saves a copy of the avatar off the main thread, then reports the result on it.
     */
    private void writeAvatar(final String path, final OnWrittenListener listener) {
        // A frozen copy, so a redraw during the write cannot change what is saved. The worker
        // thread recycles it after the write.
        final Bitmap bitmap = mFCView.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // Captured into a local so the worker thread posts its result through this activity.
        final FragmentActivity activity = context;
        AppExecutors.runNetworkIO(() -> {
            final boolean isSucc = MyTools.saveImage(bitmap, path);
            bitmap.recycle();
            // Reported on the main thread, for success and failure alike.
            activity.runOnUiThread(() -> listener.onWritten(isSucc));
        });
    }

    private interface OnWrittenListener {
        void onWritten(boolean isSucc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFCView != null) {
            context.unregisterReceiver(mBroadcastReciver);
        }
    }
}
