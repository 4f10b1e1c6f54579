package com.xxoo.net.net.common.vo;

/**
 * The cached user name and password ("" when nobody is logged in).
 */
public class UserPasswordVO {
    /**
     * Final fields make this a snapshot of the cache when read; later logins do not change it.
     */
    private final String userName;
    private final String password;

    public UserPasswordVO(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
