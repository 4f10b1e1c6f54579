/*
 * Collects a user name and a password typed twice, checks them locally, and passes valid input to
 * LoginInterface.register while BaseDialog's progress indicator shows. The result comes back later
 * as a RegisterEvent on the main thread through EventBus. The dialog subscribes in onStart and
 * unsubscribes in onStop, so it handles only results that arrive while it is shown. A failure
 * keeps the dialog open and shows the returned message; a success closes it and notifies the
 * listener.
 */
package com.elnorex.magicshow.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.elnorex.magicshow.R;
import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.event.RegisterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers a new account (name, password, password again) and logs in with it. It waits for its own
 * RegisterEvent while it is shown, so it reports one success to its listener.
 */
public class RegisterAndLoginDialog extends BaseDialog {
    private final AppCompatEditText etName;
    private final AppCompatEditText etPassword;
    private final AppCompatEditText etPasswordAgain;
    private LoginListener loginListener;

    public RegisterAndLoginDialog(@NonNull Context context) {
        super(context, 0);
        // A tap outside does not close the dialog, so the typed fields are not lost that way.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register_login);
        setWidthRatio(0.95);
        etName = findViewById(R.id.etName);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        findViewById(R.id.tvRegister).setOnClickListener(v -> register());
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    public RegisterAndLoginDialog setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    private void register() {
        // The checks run in order: empty name, then empty password, then a mismatch. The first
        // failing check shows its toast and nothing is sent. All fields are trimmed first, so "abc
        // " matches "abc".
        String name = etName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(etPasswordAgain.getText().toString().trim())) {
            Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The progress indicator covers the wait for the server; registerEvent hides it on
            // success and on failure.
            showProgress();
            LoginInterface.register(name, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registerEvent(RegisterEvent event) {
        hideProgress();
        if (!event.isSuccess()) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            Toast.makeText(getContext(), "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog closes before the listener runs, matching the other dialogs' order.
        dismiss();
        if (loginListener != null) {
            loginListener.onLoginSuccess();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so the check guards against onStart
        // running again while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public interface LoginListener {
        void onLoginSuccess();
    }
}
