/*
 * The user writes feedback, it is sent, and the screen waits for the result on the EventBus. The
 * click starts the request and shows a progress dialog. feedbackEvent hides the dialog and closes
 * the screen only on success.
 */
package com.dravetix.cartoonhead.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.R;
import com.dravetix.cartoonhead.databinding.ActivityFeedbackBinding;
import com.xxoo.net.net.InterfaceManager.LoginInterface;
import com.xxoo.net.net.event.FeedbackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈: sends the content and an optional contact through the account SDK; the result arrives
 * as a FeedbackEvent. Empty content is refused.
 */
public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> {

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        setTitle("");
        setCenterTitle("意见反馈");
        showBack();
        // The check stops a second registration, which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewBinding.tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSubmit) {
            // The content is trimmed, so input made only of spaces counts as empty and is refused.
            String content = viewBinding.etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                // The return comes before showProgress, so an invalid input never leaves a spinner
                // on screen.
                return;
            }
            showProgress();
            // The contact is optional and is sent trimmed, even when it is empty.
            LoginInterface.feedback(content, viewBinding.etContact.getText().toString().trim());
        }
    }

    /**
     * This is delivered on the main thread, so it can touch the dialog and show a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedbackEvent(FeedbackEvent event) {
        hideProgress();
        String msg = event.getMsg();
        if (TextUtils.isEmpty(msg)) {
            // The server's own message wins. The fixed text is used only when the server sends
            // none.
            msg = event.isSuccess() ? "提交成功，感谢您的反馈" : "提交失败，请稍后再试";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // After a failure the screen stays open with the text kept, so the user can submit again.
        if (event.isSuccess()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
