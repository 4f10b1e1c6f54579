/*
 * Shows a centred account-deletion dialog with one password field; after a confirmation
 * AlertDialog it calls LoginInterface.layoutAccount and waits for a DeleteUserEvent on the default
 * EventBus. The constructor's init registers the subscriber, sizes the window and wires the
 * confirm and close views to onClick. logoutEvent calls hideProgress, then toasts a failure
 * message or, on success, calls the listener and dismisses. onDetachedFromWindow unregisters. The
 * listener's onLoginSuccess is what signals a successful deletion here.
 */
package com.elnorex.magicshow.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.event.DeleteUserEvent;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注销
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText etName;
    /**
     * Optional; it is null-checked before use and called only when a DeleteUserEvent reports
     * success.
     */
    private LoginListener loginListener;
    private Context context;

    public LogoutDialog setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public LogoutDialog(@NonNull Context context) {
        super(context, 0);
        this.context = context;
        init();
    }


    private void init() {

        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_logout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

        }
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }

        if (params != null) {
            // 95% of screen width, truncated: 1080 pixels gives 1026. window is non-null whenever
            // params is.
            params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.95);
            window.setAttributes(params);

        }
        etName = findViewById(R.id.etName);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

    }


    /**
     * Delivered on the main thread so toasts and dismiss() run on the UI thread; any
     * DeleteUserEvent posted while this dialog is registered lands here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(DeleteUserEvent event) {
        hideProgress();
        if (event != null) {
            if (!event.isSuccess()) {
                // A null message becomes the text "null" through the string concatenation rather
                // than throwing.
                Toast.makeText(context, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
                dismiss();

            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        //关闭
        if (id == R.id.close) {
            dismiss();

        } else if (id == R.id.tvLogin) {//注销
            // Only the trimmed etName text is sent, and it is used as the password.
            onLogout(etName.getText().toString().trim());

        }
    }


    private void onLogout(String password) {
        // An empty or whitespace-only password stops here: the field gets an error mark, a toast
        // is shown, and no confirmation prompt opens.
        if (TextUtils.isEmpty(password)) {
            etName.setError("");
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Deletion starts only from this AlertDialog's positive button; the negative button has a
        // null listener, so it just closes the prompt and nothing is sent.
        new AlertDialog.Builder(context).setMessage("确定注销该帐号吗？\n注销后将会清空该帐号所有数据").setTitle("提示").setPositiveButton("注销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // showProgress waits until confirmation, so cancelling the prompt never calls it.
                showProgress();
                LoginInterface.layoutAccount(password);
            }
        }).setNegativeButton("取消", null).show();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //取消订阅
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the register call in init, so a detached dialog stops receiving events.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Declared separately from LoginDialog.LoginListener, so in Java the two are distinct types
     * and not interchangeable.
     */
    public interface LoginListener {
        void onLoginSuccess();
    }
}
