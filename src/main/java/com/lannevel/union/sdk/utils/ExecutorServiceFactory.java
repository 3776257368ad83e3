/*
 * Hands out a fixed thread pool per key, made on the first request and returned as is afterwards;
 * threads only counts on that first call.
 */
package com.lannevel.union.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool per key (a slot id), made with the given number of threads on first use and kept.
 */
public final class ExecutorServiceFactory {
    private static final Map<Long, ExecutorService> POOLS = new HashMap<Long, ExecutorService>();

    public static ExecutorService getThreadPool(long key, int threads) {
        // Holding the map's lock over get and put keeps two callers from making two pools for one
        // key.
        synchronized (POOLS) {
            ExecutorService pool = POOLS.get(key);
            if (pool == null) {
                pool = Executors.newFixedThreadPool(threads);
                POOLS.put(key, pool);
            }
            return pool;
        }
    }
}
