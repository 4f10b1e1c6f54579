package com.xxoo.net.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the account SDK: requests and other slow work run here, off the main thread.
 */
public class AppExecutors {

    /**
     * At most three tasks run at once; later ones wait in the pool's queue in submission order.
     */
    private static final ExecutorService NETWORK_IO = Executors.newFixedThreadPool(3);

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
