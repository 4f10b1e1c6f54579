/*
 * Stand-in for the account SDK's server (accounts, configs, feedback and billing), which is not part of
 * this project. It runs in-process behind the SDK's Transport and answers each request as the server
 * would; accounts and the feedback received are kept in a private file of the app, so they survive a
 * restart.
 * Configs: pay mode on (a test's own call to setPayMode may turn it off), 3 free trials. No feature is
 * ever granted, except by a test's own call to grantFeature. Billing always answers unpaid.
 */
package com.xxoo.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.xxoo.net.net.Transport;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.common.vo.ResponseVO;
import com.xxoo.net.net.common.vo.UserFeatureVO;
import com.xxoo.net.net.constants.FeatureEnum;
import com.xxoo.net.net.constants.SysConfigEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-process stand-in for the account and billing server.
 */
public class AccountServer implements Transport {
    private static final Gson GSON = new Gson();
    private final File file;

    public AccountServer(Context context) {
        file = storeFile(context);
    }

    @Override
    public String post(String path, Map<String, String> params) throws IOException {
        return GSON.toJson(answer(file, path, params));
    }

    private static synchronized ResponseVO answer(File file, String path, Map<String, String> params)
            throws IOException {
        Store store = load(file);
        String name = params.get("userName");
        String password = params.get("password");
        Account account = name == null ? null : store.accounts.get(name);
        switch (path) {
            case "config":
                return new ResponseVO(true, "", loginData(store, null));
            case "register":
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    return new ResponseVO(false, "用户名和密码不能为空", null);
                }
                if (account != null) {
                    return new ResponseVO(false, "用户名已存在", null);
                }
                account = new Account();
                account.userId = String.valueOf(++store.lastId);
                account.password = password;
                store.accounts.put(name, account);
                save(file, store);
                return new ResponseVO(true, "注册成功", null);
            case "login":
                if (account == null || !account.password.equals(password)) {
                    return new ResponseVO(false, "用户名或密码错误", null);
                }
                return new ResponseVO(true, "登录成功", loginData(store, account));
            case "delete":
                if (account == null || !account.password.equals(password)) {
                    return new ResponseVO(false, "密码错误", null);
                }
                store.accounts.remove(name);
                save(file, store);
                return new ResponseVO(true, "注销成功", null);
            case "feedback":
                if (TextUtils.isEmpty(params.get("content"))) {
                    return new ResponseVO(false, "反馈内容不能为空", null);
                }
                Feedback feedback = new Feedback();
                feedback.userId = params.get("userId");
                feedback.content = params.get("content");
                feedback.contact = params.get("contact");
                store.feedbacks.add(feedback);
                save(file, store);
                return new ResponseVO(true, "提交成功，感谢您的反馈", null);
            case "pay":
                return new ResponseVO(false, "暂未开通支付服务，本次未扣款", null);
            default:
                return new ResponseVO(false, "未知请求", null);
        }
    }

    /**
     * Test hook: grants a registered user a feature until expireTime ("yyyy-MM-dd HH:mm:ss"), or
     * for good when it is null, in place of an earlier grant of it. The user sees it after the next
     * login. Main code never calls it.
     */
    public static synchronized void grantFeature(Context context, String userName, FeatureEnum feature,
                                                 String expireTime) throws IOException {
        File file = storeFile(context);
        Store store = load(file);
        List<UserFeatureVO> features = store.accounts.get(userName).features;
        for (Iterator<UserFeatureVO> it = features.iterator(); it.hasNext(); ) {
            if (feature.name().equals(it.next().getFeature())) {
                it.remove();
            }
        }
        features.add(new UserFeatureVO(feature.name(), expireTime));
        save(file, store);
    }

    /**
     * Test hook: turns pay mode off (or on again) for the configs sent from now on. Main code never
     * calls it.
     */
    public static synchronized void setPayMode(Context context, boolean needPay) throws IOException {
        File file = storeFile(context);
        Store store = load(file);
        store.free = !needPay;
        save(file, store);
    }

    private static JsonElement loginData(Store store, Account account) {
        LoginVO data = new LoginVO();
        Map<String, String> configs = new HashMap<>();
        configs.put(SysConfigEnum.NEED_PAY.getKeyName(), store.free ? "0" : "1");
        configs.put(SysConfigEnum.FREE_TRIALS.getKeyName(), "3");
        data.setConfigs(configs);
        if (account != null) {
            data.setUserId(account.userId);
            data.setUserFeatures(account.features);
        }
        return GSON.toJsonTree(data);
    }

    private static File storeFile(Context context) {
        return new File(context.getFilesDir(), "xxoo_accounts.json");
    }

    private static Store load(File file) throws IOException {
        if (!file.exists()) {
            return new Store();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return GSON.fromJson(reader, Store.class);
        }
    }

    private static void save(File file, Store store) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(store, writer);
        }
    }

    private static class Store {
        int lastId = 100000;
        boolean free;
        Map<String, Account> accounts = new HashMap<>();
        List<Feedback> feedbacks = new ArrayList<>();
    }

    private static class Account {
        String userId;
        String password;
        List<UserFeatureVO> features = new ArrayList<>();
    }

    private static class Feedback {
        String userId;
        String content;
        String contact;
    }
}
