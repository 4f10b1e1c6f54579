package com.xxoo.net.net.event;

/**
 * Result of a login or a config load (WelcomeActivity, LoginDialog).
 */
public class AutoLoginEvent extends ResultEvent {
    /**
     * Both loadConfigs and Login post this, so the event alone does not tell which one ran.
     */
    public AutoLoginEvent(boolean success, String msg) {
        super(success, msg);
    }
}
