/*
 * Runs the launch screen. On first launch it shows a privacy dialog; after consent it asks for
 * storage permission and then starts the same startup sequence that a returning user gets straight
 * from onCreate. That sequence starts a login or config load and initialises analytics, a shared
 * image map and AppConfig on one background thread. Back on the main thread it either shows an ad
 * into adLayout or schedules the jump to MainActivity. Only the main-thread handler starts
 * MainActivity: after 8 seconds if no ad has appeared, or 1 second after jump is called.
 */
package com.dravetix.cartoon;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.event.AutoLoginEvent;
import com.xxoo.net.net.util.PublicUtil;
import com.xxoo.net.net.util.SharePreferenceUtils;
import com.elnorex.ad.ADControl;
import com.elnorex.ad.config.AppConfig;
import com.elnorex.ad.interfaceimpl.KPAdListener;
import com.dravetix.cartoon.dialog.PrivacyPolicyDialog;
import com.dravetix.cartoon.util.MyTools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends AppCompatActivity {

    private static final String SKIP_TEXT = "跳过 %d";// 倒计时文字样式

    private AlertDialog alertDialog;
    // 包含广告位的容器
    private RelativeLayout adLayout;
    private ImageView imageView;
    private TextView version;
    /**
     * Single worker thread for the startup work in initAds; shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    // 是否是第一次开启应用
    private boolean isFirstLoad = true;
    // 广告请求出错次数
    private int failCount;
    /**
     * One instance serves the first ad request and every retry from onAdFailed, and is destroyed
     * in onDestroy.
     */
    private ADControl adControl = new ADControl();

    // 标志登录是否成功
    private boolean loginSuccess = false;
    // 是否可以进入主界面
    private boolean isCanGoMain = false;

    /**
     * Chooses by the stored user name. An empty or null name only loads configs; otherwise it logs
     * in again with the stored name and password. The Retry button in showLoginFail reuses it.
     */
    private void autoLogin() {
        if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
            LoginInterface.loadConfigs();
        } else {
            LoginInterface.Login(CacheUtils.getUserPassword().getUserName(), CacheUtils.getUserPassword().getPassword());
        }
    }

    /**
     * The window feature and fullscreen flags are set before super.onCreate and setContentView,
     * because requestWindowFeature throws once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置窗体为无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置窗体全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registered before initAds can start a login, so autoLoginEvent receives events from then
        // on; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Defaults to true when nothing is stored, so a fresh install sees the privacy dialog; it
        // becomes false only after consent.
        isFirstLoad = (boolean) SharePreferenceUtils.get("isFirstLoad", true);

        // Views are bound before initAds, which passes adLayout to the ad call.
        initViews();
        // 判断用户是否是第一次初始化App
        if (isFirstLoad) {
            showPrivacyDialog();
        } else {
            // 初始化有关广告初始化和自定义的内容
            initAds();
        }
    }

    private void showPrivacyDialog() {
        PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(WelcomeActivity.this)
                .setOnItemClickListener(new PrivacyPolicyDialog.OnItemClickListener() {
                    @Override
                    public void onConsent() {
                        // 用户同意后，修改为false，下次启动就不会出现了
                        SharePreferenceUtils.put("isFirstLoad", false);

                        // The permission result is ignored: initAds runs whether storage access is
                        // granted or denied.
                        new RxPermissions(WelcomeActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                            // 开始加载各自的内容
                            initAds();
                        });
                    }

                    @Override
                    public void onReject() {
                        // Rejecting closes the screen without storing anything, so the dialog
                        // appears again on the next launch.
                        finish();
                    }
                });
        if (!privacyDialog.isShowing()) {
            privacyDialog.show();
        }
    }

    private void initAds() {
        // Fallback: after 8000 ms message 2 opens MainActivity even if the background setup or the
        // ad never finishes; onAdPresent cancels it once an ad shows.
        handler.sendEmptyMessageDelayed(2, 8000);
        // 去请求数据，然后刷新UI
        autoLogin();
        ADControl.lastshowadTime = 0;

        // Analytics setup, the image map and AppConfig.Init run off the main thread. Only the
        // ad-or-jump decision is posted back, because ShowKp works with the adLayout view.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // 这里初始化配置信息
                UMConfigure.init(WelcomeActivity.this, PublicUtil.metadata(WelcomeActivity.this, "UMENG_APPKEY"),
                        PublicUtil.metadata(WelcomeActivity.this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                initGlobalVars();

                AppConfig.Init(WelcomeActivity.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decided only after AppConfig.Init has run on the worker thread; with no
                        // ad, jump keeps the splash up for one more second.
                        if (AppConfig.isShowKP()) {
                            adControl.ShowKp(WelcomeActivity.this, adLayout, null, listener);
                        } else {
                            jump();
                        }
                    }
                });

            }
        });

    }

    /**
     * Any exception while building or storing the map is printed and swallowed, so startup still
     * reaches the ad step.
     */
    private void initGlobalVars() {
        try {
            MyTools.setImgInfoMap(MyTools.getArrayMap(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        adLayout = findViewById(R.id.ad_layout);
        imageView = findViewById(R.id.imageView);
        int iconDrawable = PublicUtil.getIconDrawable(this);
        // Only a positive resource id is applied; otherwise the image from the layout stays.
        if (iconDrawable > 0) {
            imageView.setImageResource(iconDrawable);
        }
    }

    /**
     * Messages 1 and 2 both open MainActivity and finish. Whichever comes first clears the other,
     * so MainActivity starts once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 跳转到主界面
                case 1:
                case 2:
                    removeCallbacksAndMessages(null);
                    // finish removes the launch screen, so pressing back in MainActivity does not
                    // return here.
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * Runs on the main thread. It stores the outcome for onBackPressed and shows a toast on
     * failure, but it neither stops nor delays the jump to MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoLoginEvent(AutoLoginEvent event) {
        loginSuccess = event.isSuccess();
        if (!event.isSuccess()) {
            Toast.makeText(WelcomeActivity.this, "初始化数据失败，请退出重新进入", Toast.LENGTH_SHORT).show();
        }
    }

    private void jump() {
        // Waits 1000 ms before opening MainActivity; the 8-second message 2 may still be pending
        // and is cleared when message 1 is handled.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void showLoginFail() {
        // The dialog is built once and reused on later calls. Retry reruns autoLogin; Exit goes
        // through onBackPressed, which only leaves while loginSuccess is false.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(WelcomeActivity.this).setTitle("提示").setMessage("数据初始化失败，请检查网络配置！")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoLogin();
                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).create();
        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private KPAdListener listener = new KPAdListener() {
        //当开屏结束时
        @Override
        public void onAdDismissed() {
            jump();
        }

        //当开屏出错时
        @Override
        public void onAdFailed(String str) {
            // Retries while the count stays below 4. Failures 1 to 3 give counts 1, 2 and 3 and
            // each requests again; the fourth failure reaches 4 and jumps, so ShowKp is called at
            // most four times. The 8-second fallback stays pending throughout.
            failCount++;
            if (failCount < 4) {
                adControl.ShowKp(WelcomeActivity.this, adLayout, null, listener);
            } else {
                jump();
            }
        }

        @Override
        public void onAdPresent() {
            // Once an ad is showing, the 8-second fallback is cancelled so the ad is not cut
            // short; leaving then depends on onAdDismissed or onAdFailed calling jump.
            handler.removeMessages(2);
        }

        @Override
        public void onAdTick(long milis) {
        }

        @Override
        public void onAdClick() {
            Log.i("RSplashActivity", "onAdClick");
        }
    };

    @Override
    public void onBackPressed() {
        // While loginSuccess is true the back key is ignored; otherwise the default behaviour
        // closes the screen.
        if (!loginSuccess) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adControl != null) {
            adControl.destroyView();
        }
        // Clearing every pending message keeps a delayed message 1 or 2 from starting MainActivity
        // after this screen is gone.
        handler.removeMessages(2);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // shutdown stops the worker from taking new tasks; a task that is already running is not
        // interrupted.
        executorService.shutdown();
    }

}
