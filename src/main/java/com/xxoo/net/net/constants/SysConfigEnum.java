package com.xxoo.net.net.constants;

/**
 * Configs the server sends, by key name, with the value used until the server has sent one.
 */
public enum SysConfigEnum {
    /** Free uses of a paid feature. */
    FREE_TRIALS("free_trials", 0),
    /** 1 while the app runs in pay mode; until configs arrive the app counts as in pay mode. */
    NEED_PAY("need_pay", 1);

    /**
     * keyName is the key in LoginVO's configs map; getConfigInt returns defaultValue when that key
     * is missing or not a number.
     */
    private final String keyName;
    private final int defaultValue;

    SysConfigEnum(String keyName, int defaultValue) {
        this.keyName = keyName;
        this.defaultValue = defaultValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
