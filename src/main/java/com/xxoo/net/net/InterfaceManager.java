package com.xxoo.net.net;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.ResponseVO;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.event.AutoLoginEvent;
import com.xxoo.net.net.event.DeleteUserEvent;
import com.xxoo.net.net.event.FeedbackEvent;
import com.xxoo.net.net.event.RegisterEvent;
import com.xxoo.net.net.util.SharePreferenceUtils;
import com.xxoo.server.AccountServer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The account server's calls. Each runs on AppExecutors' network threads, keeps what the server sent
 * in CacheUtils and posts its result event on EventBus.getDefault().
 */
public class InterfaceManager {
    private static final Gson GSON = new Gson();

    /**
     * The server connection: the in-process stand-in (a real server needs only another Transport here).
     */
    private static Transport transport() {
        // A new connection is built for every request from the context that
        // SharePreferenceUtils.init stored.
        return new AccountServer(SharePreferenceUtils.getContext());
    }

    /**
     * Sends a request with its parameters given as name, value, name, value...; a request that cannot
     * be sent or answered comes back failed.
     */
    private static ResponseVO request(String path, String... params) {
        Map<String, String> map = new HashMap<>();
        // Values are read in pairs. A trailing name without a value is dropped, e.g. ("a", "1",
        // "b") sends only a=1, and a repeated name keeps its last value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        try {
            return GSON.fromJson(transport().post(path, map), ResponseVO.class);
        } catch (Exception e) {
            return new ResponseVO(false, "网络连接失败，请稍后重试", null);
        }
    }

    public static class LoginInterface {

        /**
         * Loads the app's configs without a user; the result is an AutoLoginEvent.
         */
        public static void loadConfigs() {
            AppExecutors.runNetworkIO(() -> {
                ResponseVO response = request("config");
                if (response.isSuccess()) {
                    // Only the configs are taken, so the cached user id and features stay as they
                    // were.
                    CacheUtils.setConfigs(GSON.fromJson(response.getData(), LoginVO.class).getConfigs());
                }
                // This is posted whether or not the load succeeded, so the waiting screen hears
                // either way.
                EventBus.getDefault().post(new AutoLoginEvent(response.isSuccess(), response.getMsg()));
            });
        }

        public static void Login(String userName, String password) {
            AppExecutors.runNetworkIO(() -> {
                ResponseVO response = login(userName, password);
                EventBus.getDefault().post(new AutoLoginEvent(response.isSuccess(), response.getMsg()));
            });
        }

        /**
         * Registers, then logs in with the same name and password. The result is a RegisterEvent only,
         * so a LoginDialog waiting for AutoLoginEvent is not told twice.
         */
        public static void register(String userName, String password) {
            AppExecutors.runNetworkIO(() -> {
                ResponseVO response = request("register", "userName", userName, "password", password);
                if (response.isSuccess()) {
                    // A failed login replaces the register response, so the event carries the
                    // login's message.
                    response = login(userName, password);
                }
                EventBus.getDefault().post(new RegisterEvent(response.isSuccess(), response.getMsg()));
            });
        }

        /**
         * Deletes the logged-in account if the password is right, then forgets the user.
         */
        public static void layoutAccount(String password) {
            AppExecutors.runNetworkIO(() -> {
                // The account deleted is the cached user name, not one the caller chooses.
                ResponseVO response = request("delete",
                        "userName", CacheUtils.getUserPassword().getUserName(), "password", password);
                if (response.isSuccess()) {
                    // The cache is cleared only after the server agrees; with a wrong password the
                    // user stays logged in.
                    CacheUtils.exitLogin();
                }
                EventBus.getDefault().post(new DeleteUserEvent(response.isSuccess(), response.getMsg()));
            });
        }

        public static void feedback(String content, String contact) {
            AppExecutors.runNetworkIO(() -> {
                ResponseVO response = request("feedback", "userId", CacheUtils.getLoginData().getUserId(),
                        "content", content, "contact", contact);
                EventBus.getDefault().post(new FeedbackEvent(response.isSuccess(), response.getMsg()));
            });
        }

        private static ResponseVO login(String userName, String password) {
            // Name, password and login data are cached only on success, so a failed attempt leaves
            // the previous user's cache in place.
            ResponseVO response = request("login", "userName", userName, "password", password);
            if (response.isSuccess()) {
                CacheUtils.setUserPassword(userName, password);
                CacheUtils.setLoginData(GSON.fromJson(response.getData(), LoginVO.class));
            }
            return response;
        }
    }

    public static class PayInterface {
        public static final String EXTRA_SUCCESS = "pay_success";
        public static final String EXTRA_MSG = "pay_msg";

        /**
         * Asks the billing server to sell the feature to the current user. As a pay app would, the
         * result opens &lt;package&gt;.wxapi.WXPayEntryActivity with EXTRA_SUCCESS and EXTRA_MSG.
         */
        public static void pay(FeatureEnum feature) {
            AppExecutors.runNetworkIO(() -> {
                ResponseVO response = request("pay",
                        "userId", CacheUtils.getLoginData().getUserId(), "feature", feature.name());
                // The activity is started from a pool thread with the application context, which
                // requires FLAG_ACTIVITY_NEW_TASK.
                Context context = SharePreferenceUtils.getContext();
                // It is started on failure too, so the result screen reports both outcomes.
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_SUCCESS, response.isSuccess())
                        .putExtra(EXTRA_MSG, response.getMsg())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });
        }
    }
}
