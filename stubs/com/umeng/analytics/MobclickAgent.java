/*
 * Stand-in for the Umeng analytics SDK, which is not rebuilt: page collection is accepted and nothing
 * is recorded or sent.
 */
package com.umeng.analytics;

/**
 * Analytics agent (a no-op).
 */
public class MobclickAgent {

    /** How pages are collected; only the automatic mode is used. */
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
