package com.xxoo.net.net.event;

/**
 * Result of sending feedback.
 */
public class FeedbackEvent extends ResultEvent {
    /**
     * Posted whether the request succeeded or not; msg holds the server's or the failure message.
     */
    public FeedbackEvent(boolean success, String msg) {
        super(success, msg);
    }
}
