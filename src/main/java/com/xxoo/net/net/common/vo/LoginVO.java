package com.xxoo.net.net.common.vo;

import com.xxoo.net.net.constants.SysConfigEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server answers to a login (and, configs only, to a config request): the user id, the
 * user's features and the app's configs.
 */
public class LoginVO {
    /**
     * Defaults are empty rather than null. Gson builds through the no-argument constructor, so a
     * field missing from the JSON keeps its default.
     */
    private String userId = "";
    private List<UserFeatureVO> userFeatures = new ArrayList<>();
    private Map<String, String> configs = new HashMap<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }

    /**
     * The config the server sent, or the config's default when none was sent or it is not a number.
     */
    public int getConfigInt(SysConfigEnum config) {
        try {
            // A missing key gives parseInt(null), which also throws NumberFormatException, so
            // absent and non-numeric values both fall back.
            return Integer.parseInt(configs.get(config.getKeyName()));
        } catch (NumberFormatException e) {
            return config.getDefaultValue();
        }
    }
}
