package com.xxoo.net.net;

import java.io.IOException;
import java.util.Map;

/**
 * The connection to the account server: sends one request (a path and its parameters) and returns the
 * server's JSON answer, {"success": ..., "msg": ..., "data": ...}. Called on AppExecutors' threads only.
 */
public interface Transport {
    /**
     * Throws IOException when nothing can be sent or read; request() turns that into a failed
     * ResponseVO.
     */
    String post(String path, Map<String, String> params) throws IOException;
}
