/*
 * Shows a centred login dialog with two text fields, sends them through LoginInterface.Login and
 * waits for the answer as an AutoLoginEvent on the default EventBus. The constructor runs init,
 * which registers the dialog as a subscriber, builds the layout and wires three clickable views to
 * onClick. A login tap passes onLogon's empty checks before showProgress is called and the request
 * starts. loginEvent calls hideProgress, then either toasts the failure message or notifies the
 * LoginListener and dismisses. The subscription is dropped when the window detaches.
 */
package com.elnorex.magicshow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.event.AutoLoginEvent;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatEditText etPhone;
    private AppCompatEditText etName;
    /**
     * Optional; every success path checks it for null, so a dialog without a listener still
     * dismisses after login.
     */
    private LoginListener loginListener;
    private Context context;

    /**
     * Returns this so the call can be chained between construction and show().
     */
    public LoginDialog setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public LoginDialog(@NonNull Context context) {
        super(context, 0);
        this.context = context;
        init();
    }


    private void init() {

        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice; this registration lasts until onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This toast fires at construction time, even before show() is called.
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_login);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }

        if (params != null) {
            // Width is 95% of the screen width, truncated: a 1080-pixel-wide screen gives
            // (int)(1080 * 0.95) = 1026. window is non-null whenever params is, so no second check
            // is needed.
            params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.95);
            window.setAttributes(params);

        }
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);
        findViewById(R.id.tvRegisterAndLogin).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the toasts and dismiss() need;
     * any AutoLoginEvent posted while this dialog is registered lands here, not only one from its
     * own request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(AutoLoginEvent event) {
        // Progress is hidden first, for both outcomes and even for a null event.
        hideProgress();
        if (event != null) {
            if (!event.isSuccess()) {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of throwing.
                Toast.makeText(context, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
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

        } else if (id == R.id.tvRegisterAndLogin) {//注册并登录
            // When the register-and-login dialog reports success, this dialog follows the same
            // steps as loginEvent's success branch: toast, notify its own listener, dismiss.
            new RegisterAndLoginDialog(context).setLoginListener(() -> {
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
                dismiss();
            }).show();

        } else if (id == R.id.tvLogin) {//登录
            // The etPhone text goes in as name and the etName text as password, both trimmed so
            // whitespace-only input counts as empty.
            onLogon(etPhone.getText().toString().trim(), etName.getText().toString().trim());

        }
    }


    /**
     * Checks run in order and stop at the first empty value, so only one toast shows; only when
     * both pass are showProgress and the request reached.
     */
    private void onLogon(String name, String password) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        // No result is read here; the dialog reacts to the outcome only in loginEvent.
        LoginInterface.Login(name, password);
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
     * Fired on a successful login, either from loginEvent or from the register-and-login dialog's
     * callback.
     */
    public interface LoginListener {
        void onLoginSuccess();
    }
}
