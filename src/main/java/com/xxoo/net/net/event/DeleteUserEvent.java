package com.xxoo.net.net.event;

/**
 * Result of an account deletion.
 */
public class DeleteUserEvent extends ResultEvent {
    /**
     * On success the cache is cleared before posting, so subscribers already see the user gone.
     */
    public DeleteUserEvent(boolean success, String msg) {
        super(success, msg);
    }
}
