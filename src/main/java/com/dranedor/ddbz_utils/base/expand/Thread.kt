/*
 * Three executors, each created on first use: an unbounded cached pool, a download pool and a
 * main-thread handler.
 */
package com.dranedor.ddbz_utils.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// 缓存线程
private val cachedExecutors = lazy { Executors.newCachedThreadPool() }
private val CachedExecutors
    get() = cachedExecutors.value

fun runInCachedPool(block: () -> Unit) {
    CachedExecutors.execute { block() }
}

// 下载线程
private val downloadExecutors = lazy {
    // Core and maximum sizes are both 20 and the queue is unbounded, so a 21st task waits for a
    // free thread; idle threads end after 60 seconds.
    ThreadPoolExecutor(
        20, 20, 60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(), Executors.defaultThreadFactory()
    ).apply { allowCoreThreadTimeOut(true) }
}
private val DownloadExecutors
    get() = downloadExecutors.value

fun runInDownloadPool(block: () -> Unit) {
    DownloadExecutors.execute { block() }
}
// 主线程
private val mainExecutors = lazy {
    Handler(Looper.getMainLooper())
}
private val MainExecutors
    get() = mainExecutors.value

fun runOnMainThread(block: () -> Unit) {
    // post always defers the block, even when called on the main thread.
    MainExecutors.post { block() }
}
