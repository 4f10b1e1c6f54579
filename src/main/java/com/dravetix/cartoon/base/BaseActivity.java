/*
 * Base for data-binding activities. onCreate inflates the subclass's layoutId(), binds it to
 * viewBinding and sets up an optional toolbar, and only then calls initView, so the binding and
 * toolbar helpers are ready there. The toolbar, title and right-side helpers look views up by id
 * and do nothing when the layout lacks them. A reusable progress dialog, an ADControl created only
 * when isUserADControl returns true, and a CompositeDisposable are torn down in onDestroy.
 * onCreateView swaps the window's content FrameLayout for a GrayFrameLayout only when isGrayTheme
 * returns true.
 */
package com.dravetix.cartoon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elnorex.ad.ADControl;
import com.elnorex.magicshow.dialog.BuyVipDialog;
import com.elnorex.magicshow.dialog.PayDialog;
import com.dravetix.cartoon.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * activity基类.系统自带的样式
 */
public abstract class BaseActivity<V extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null unless the subclass makes isUserADControl return true.
     */
    public ADControl adControl;

    /**
     * Bound from the inflated root in onCreate; its type follows the subclass's V.
     */
    public V  viewBinding;
    /**
     * Set to this activity in onCreate, after the layout has been set.
     */
    protected Activity context;
    /**
     * 标题
     */
    private TextView toolbarTitle;
    /**
     * Created in each onCreate, then disposed and set to null in onDestroy, so subscriptions added
     * to it end with the activity.
     */
    public  CompositeDisposable compositeDisposable;

    /**
     * Called at the end of onCreate, after viewBinding, context, compositeDisposable, adControl
     * and the toolbar are set.
     */
    protected abstract void initView();
    /**
     * Built with this activity's context on first use and cleared by destroyProgress.
     */
    private ProgressDialog loadingDialog;
    /**
     * Returns false here, so onCreateView always takes the default path.
     */
    private boolean isGrayTheme() {
        return false;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // 如果是灰度主题,重新构造View
        if (isGrayTheme()) {
            try {

                // Only a FrameLayout is replaced, and only if its id attribute, with the first
                // character stripped and parsed as a number, resolves to android:id/content. Any
                // parse or lookup exception is printed and the default view is created.
                if ("FrameLayout".equals(name)) {
                    int count = attrs.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        String attributeName = attrs.getAttributeName(i);
                        String attributeValue = attrs.getAttributeValue(i);
                        if (attributeName.equals("id")) {
                            int id = Integer.parseInt(attributeValue.substring(1));
                            String idVal = getResources().getResourceName(id);
                            String contentId="android:id/content";
                            if (contentId.equals(idVal)) {
                                return new GrayFrameLayout(context, attrs);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onCreateView(name, context, attrs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root's XML layout params are not applied by the inflater
        // before setContentView.
        View view = LayoutInflater.from(this).inflate(layoutId(), null);
        setContentView(view);
        // layoutId must name a data-binding layout for viewBinding to be set from this root.
        viewBinding = DataBindingUtil.bind(view);

        if (savedInstanceState != null) {
            savedInstanceState.remove("androidx.fragment.app.Fragment");
        }
        context = this;
        compositeDisposable=new CompositeDisposable();
        if (isUserADControl()) {
            adControl = new ADControl();
        }
        // The toolbar is set up before initView, so subclasses can call setCenterTitle or showBack
        // from initView.
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Stays null when the layout has no toolbar_title view; the centre-title setters check for
        // that.
        toolbarTitle = findViewById(R.id.toolbar_title);
    }

    /**
     * 显示返回键,默认图标
     */
    public void showBack() {
        showBack( R.drawable.ic_back);
    }

    /**
     * 显示返回键
     */
    public void showBack(int resId) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        if(toolbar!=null) {
            toolbar.setNavigationIcon(resId);
            // The navigation button behaves like the back key.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    /**
     * 设置toolbar的背景色
     */
    public void setToolbarColor(int color) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        // Takes a colour value, unlike setToolbarTitleColor and setCenterTitleColor, which take a
        // colour resource id.
        if(toolbar!=null)
        toolbar.setBackgroundColor(color);
    }

    /**
     * 设置Toolbar的标题色
     */
    public void setToolbarTitleColor(int colorResId) {
        Toolbar toolbar=findViewById(R.id.toolbar);
        if(toolbar!=null)
        toolbar.setTitleTextColor(this.getResources().getColor(colorResId));
    }
    /**
     * 显示Dialog
     */
    public void showBuyDialog() {
        new BuyVipDialog(BaseActivity.this)
                .setBuyText("去解锁")
                .setTitleText("提示")
                .setDes("您的免费体验次数已用完，想制作卡通头像？立即购买")
                .setOnDialogItemClickListener(() -> new PayDialog(this).show()).show();
    }
    /**
     * 设置Toolbar中间的标题
     */
    public void setCenterTitle(String string) {
        if(toolbarTitle!=null)
        toolbarTitle.setText(string);
    }

    /**
     * 设置Toolbar中间的标题颜色
     */
    public void setCenterTitleColor(int colorResId) {
        if(toolbarTitle!=null)
        toolbarTitle.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置Toolbar的右侧按钮图片
     */
    public void setRightIcon(int resId) {
        LinearLayout container = findViewById(R.id.rightContainer);
        if (container != null) {
            // Each call appends another view to the container, so repeated calls place icons and
            // texts side by side.
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resId);
            container.addView(imageView);
        }
    }

    /**
     * 设置Toolbar的右侧文字
     */
    public void setRightText(String text) {
        LinearLayout container = findViewById(R.id.rightContainer);
        if (container != null) {
            TextView textView = new TextView(this);
            textView.setText(text);
            textView.setTextColor(getResources().getColor(R.color.white));
            container.addView(textView);
        }
    }

    /**
     * 给右侧添加点击事件
     */
    public void setRightListener(View.OnClickListener l) {
        LinearLayout container = findViewById(R.id.rightContainer);
        if (container != null) {
            // The listener is set on the whole container, so every icon or text added to it shares
            // one click target.
            container.setOnClickListener(l);
        }
    }

    /**
     * Subclasses return true to get an ADControl in onCreate.
     */
    public boolean isUserADControl() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    protected void showProgress() {
        // Uses an empty title and the loading string, and the dialog cannot be cancelled.
        showProgress("",getResources().getString(R.string.loading),false);
    }



    protected void showProgress(String title,String msg,boolean cancelable) {
        // One dialog is reused. Title, message and cancelable are reapplied on every call, and
        // show is skipped while the dialog is already visible.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing before the first showProgress or after destroyProgress.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void destroyProgress() {
        hideProgress();
        // Clearing the field makes the next showProgress build a new dialog.
        loadingDialog = null;
    }
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Defaults to a cancelable dialog.
        showAlertDialog(title,msg,positiveListener,negativeListener,true);
    }
    /**
     * 封装的AlertDialog
     *
     * @param title            标题
     * @param msg              消息
     * @param positiveListener 点击确定的监听器
     * @param negativeListener 点击取消的监听器
     * @param cancelable       是否可以取消
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);

        // A new dialog is built on every call. Each button is added only when its listener is
        // non-null, so with both listeners null the dialog has no buttons.
        if (positiveListener != null) {
            builder.setPositiveButton(getResources().getString(R.string.yes), positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton(getResources().getString(R.string.cancel), negativeListener);
        }

        builder.create().show();
    }

    protected abstract int layoutId();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity.
        destroyProgress();
        if (adControl != null) {
            adControl.destroyView();
        }
        if(compositeDisposable!=null) {
            compositeDisposable.dispose();
            // Set to null after dispose, so the null check skips it on any later call.
            compositeDisposable=null;

        }

    }

}
