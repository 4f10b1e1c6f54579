package com.xxoo.net.net.common.vo;

import com.google.gson.JsonElement;

/**
 * One server answer: whether the request succeeded, a message for the user and the data, if any.
 */
public class ResponseVO {
    private boolean success;
    private String msg;
    /**
     * This is raw JSON, left for each caller to turn into its own type (LoginVO for login and
     * config). It is null when the answer carries none.
     */
    private JsonElement data;

    public ResponseVO(boolean success, String msg, JsonElement data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
