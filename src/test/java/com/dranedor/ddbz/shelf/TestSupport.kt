/*
 * Shared helpers for the Robolectric tests: a host activity, popup lookup, clicks by id, a looper
 * pump that waits on other threads, and a local HTTP server that serves fixed bytes and counts
 * requests. Popups are recognised only as BasePopupView children of the activity's decor view.
 */
package com.dranedor.ddbz.shelf

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.core.BasePopupView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** A screen of the app's kind to show things on. */
fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

/** The popups shown over [activity], topmost last. */
fun popups(activity: Activity): List<BasePopupView> {
    val decor = activity.window.decorView as ViewGroup
    // Decor children keep their order of addition, so the newest popup comes last; the window's
    // own content child is filtered out.
    return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
}

/**
 * Fails when the view has no click listener, because performClick then returns false; an id absent
 * under root throws instead.
 */
fun click(root: View, id: Int) = assertTrue(root.findViewById<View>(id).performClick())

/** Runs the main looper until [done] holds (downloads finish on other threads), at most 10 s. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is wall-clock time. Each round advances the fake main-looper clock by 10 ms and
    // sleeps 5 ms of real time so other threads progress.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
    // done is checked once more, so work finishing right at the deadline still passes.
    assertTrue("timed out", done())
}

/** An HTTP server on this machine: each path serves its bytes, any other path answers 404. */
class FileServer(private val files: Map<String, ByteArray>) : AutoCloseable {
    val requests = AtomicInteger()
    /**
     * Port 0 lets the system choose a free port; url reads the bound port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.incrementAndGet()
            // The path excludes any query string, so /one?x=1 serves the bytes of /one.
            val body = files[exchange.requestURI.path]
            // A length of -1 sends no body. An empty byte array would give length 0, which this
            // server treats as chunked.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            // Closing the body stream completes the exchange, even for a 404 with no body.
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Stops at once, without waiting for open exchanges.
     */
    override fun close() = server.stop(0)
}
