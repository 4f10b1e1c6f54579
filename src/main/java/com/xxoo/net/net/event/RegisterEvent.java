package com.xxoo.net.net.event;

/**
 * Result of a register-and-login; only RegisterAndLoginDialog waits for it.
 */
public class RegisterEvent extends ResultEvent {
    /**
     * success is false when either the registration or the login that follows it failed.
     */
    public RegisterEvent(boolean success, String msg) {
        super(success, msg);
    }
}
