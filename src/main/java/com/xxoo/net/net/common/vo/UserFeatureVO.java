package com.xxoo.net.net.common.vo;

/**
 * A feature granted to a user: its name (FeatureEnum), and its limits; expireTime is
 * "yyyy-MM-dd HH:mm:ss" when limitExpireTime is set.
 */
public class UserFeatureVO {
    private String feature;
    private boolean limitExpireTime;
    private String expireTime;
    /**
     * The constructor never sets this, so it stays false unless Gson fills it from JSON.
     */
    private boolean limitAmount;

    public UserFeatureVO(String feature, String expireTime) {
        this.feature = feature;
        // A null expireTime means the feature has no end, and canUse then never compares a time.
        this.limitExpireTime = expireTime != null;
        this.expireTime = expireTime;
    }

    public String getFeature() {
        return feature;
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public boolean isLimitAmount() {
        return limitAmount;
    }
}
