package com.xxoo.net.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.UserFeatureVO;
import com.xxoo.net.net.common.vo.UserPasswordVO;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;
import com.xxoo.net.net.util.SharePreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The account state the server last sent (user id, features, configs) and the user's name and
 * password, kept in SharePreferenceUtils so they outlive a restart.
 */
public class CacheUtils {
    private static final String KEY_USER_NAME = "xxoo_user_name";
    private static final String KEY_PASSWORD = "xxoo_password";
    private static final String KEY_LOGIN_DATA = "xxoo_login_data";
    private static final Gson GSON = new Gson();

    public static UserPasswordVO getUserPassword() {
        return new UserPasswordVO((String) SharePreferenceUtils.get(KEY_USER_NAME, ""),
                (String) SharePreferenceUtils.get(KEY_PASSWORD, ""));
    }

    static void setUserPassword(String userName, String password) {
        SharePreferenceUtils.put(KEY_USER_NAME, userName);
        SharePreferenceUtils.put(KEY_PASSWORD, password);
    }

    /**
     * Never null: before any answer from the server it holds no user, no feature and no config.
     */
    public static synchronized LoginVO getLoginData() {
        String json = (String) SharePreferenceUtils.get(KEY_LOGIN_DATA, "");
        // An empty string means nothing is stored yet, so a new LoginVO with its empty defaults is
        // returned.
        return TextUtils.isEmpty(json) ? new LoginVO() : GSON.fromJson(json, LoginVO.class);
    }

    static synchronized void setLoginData(LoginVO data) {
        SharePreferenceUtils.put(KEY_LOGIN_DATA, GSON.toJson(data));
    }

    /**
     * Read, change and write happen under the class lock, so no other synchronized call here can
     * interleave and lose an update.
     */
    static synchronized void setConfigs(Map<String, String> configs) {
        LoginVO data = getLoginData();
        data.setConfigs(configs);
        setLoginData(data);
    }

    public static boolean isNeedPay() {
        // Before configs arrive, getConfigInt returns NEED_PAY's default of 1, so the app counts
        // as in pay mode.
        return getLoginData().getConfigInt(SysConfigEnum.NEED_PAY) != 0;
    }

    /**
     * True when the logged-in user holds the feature and, if it has an end, the end is still ahead.
     */
    public static boolean canUse(FeatureEnum feature) {
        // The zero-padded, fixed-width form sorts like time, so the string compareTo below orders
        // dates. The time is in the device's default zone.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (UserFeatureVO userFeature : getLoginData().getUserFeatures()) {
            if (feature.name().equals(userFeature.getFeature())
                    && (!userFeature.isLimitExpireTime() || userFeature.getExpireTime().compareTo(now) > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the user (name, password, id, features); the app's configs stay.
     */
    public static synchronized void exitLogin() {
        setUserPassword("", "");
        // Starting from a new LoginVO drops the user id and features; only the configs carry over.
        LoginVO data = new LoginVO();
        data.setConfigs(getLoginData().getConfigs());
        setLoginData(data);
    }
}
