/*
 * Runs jobs on one process-wide cached pool: threads are made on demand, idle ones are reused, and
 * the pool is never shut down.
 */
package com.solravo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs (file copies, cache cleanup).
 */
public class ThreadPoolUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
