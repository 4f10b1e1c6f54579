package com.xxoo.net.net.event;

/**
 * Result of one account request, posted on EventBus when the request is done.
 */
public class ResultEvent {
    /**
     * Subscribers of ResultEvent receive every subclass, since EventBus delivers by type hierarchy
     * by default.
     */
    private final boolean success;
    private final String msg;

    public ResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
