/*
 * Robolectric tests of the shared utilities against a local FileServer that counts requests. They
 * cover the gallery save path, DownloadQueue ordering and skipping, the 20-thread download pool,
 * page tags on intents, JSON round trips and release-build logging.
 */
package com.dranedor.ddbz.shelf

import android.content.Intent
import android.os.Looper
import app.common.device.app.Logger
import app.common.device.app.MediaSaveHelper
import app.common.device.app.SaveCallback
import app.core.system.util.DownloadQueue
import app.core.system.util.store.PageTagHelper.getPageTag
import app.core.system.util.store.PageTagHelper.putPageTag
import com.dranedor.ddbz_utils.base.DownloadTask
import com.dranedor.ddbz_utils.base.bean.PageTag
import com.dranedor.ddbz_utils.base.expand.parseJson
import com.dranedor.ddbz_utils.base.expand.runInDownloadPool
import com.dranedor.ddbz_utils.base.expand.toJson
import com.dranedor.ddbz_utils.utils.MediaSaveError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    /**
     * /one serves one byte and /two serves two, so each file's content shows which URL filled it.
     */
    private val server = FileServer(mapOf("/one" to byteArrayOf(1), "/two" to byteArrayOf(2, 2)))
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    @After
    fun stopServer() = server.close()

    @Test
    fun savingToTheGalleryStopsAtTheHiddenPermission() {
        val errors = mutableListOf<MediaSaveError>()
        // The permission is denied here, so the callback gets PERMISSION_DETAIN before saveImage
        // returns and the server sees no request.
        MediaSaveHelper.saveImage(hostActivity(), server.url("/one"), object : SaveCallback {
            override fun onSuccess() = throw AssertionError("a permission named \"\" is never granted")
            override fun onError(error: MediaSaveError) {
                errors.add(error)
            }
        })
        assertEquals(listOf(MediaSaveError.PERMISSION_DETAIN), errors)
        assertEquals(0, server.requests.get())
    }

    /**
     * Waits for the condition, then drains the main looper so queued callbacks run, including the
     * queue's next step.
     */
    private fun settle(done: () -> Boolean) {
        idleUntil(done)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloadQueueRunsTasksOneAtATimeAndSkipsWhatRanOrExists() {
        val queue = DownloadQueue()
        val one = File(dir, "one")
        val two = File(dir, "two")
        queue.addTask(DownloadTask(one.path, server.url("/one")))
        queue.addTask(DownloadTask(two.path, server.url("/two")))
        // The first task starts at once and the second waits for it, so at most one request has
        // arrived.
        assertTrue(server.requests.get() <= 1)
        settle { one.exists() && two.exists() }
        assertEquals(2, server.requests.get())
        assertEquals(listOf<Byte>(2, 2), two.readBytes().toList())

        // the same path and address ran already
        queue.addTask(DownloadTask(one.path, server.url("/one"), isReuse = false))
        // a file already there is reused
        queue.addTask(DownloadTask(two.path, server.url("/one")))
        // Both tasks were skipped: the first by its recorded key, the second because its file
        // exists and the task reuses it, so the count stays 2.
        assertEquals(2, server.requests.get())

        // a failed task may run again
        val missing = DownloadTask(File(dir, "missing").path, server.url("/missing"))
        // The failed download removes its key, so adding the same task again makes a fourth
        // request.
        queue.addTask(missing)
        settle { server.requests.get() == 3 }
        queue.addTask(missing)
        settle { server.requests.get() == 4 }

        // clearTasks forgets every key, so the first pair downloads again as the fifth request.
        queue.clearTasks()
        queue.addTask(DownloadTask(one.path, server.url("/one"), isReuse = false))
        settle { server.requests.get() == 5 }
    }

    @Test
    fun downloadsBeyondTwentyAtOnceWaitTheirTurn() {
        val release = CountDownLatch(1)
        val done = CountDownLatch(21)
        // Each task blocks on the latch; twenty of them occupy the pool, and the twenty-first
        // waits in the queue until a thread frees.
        repeat(21) { runInDownloadPool { release.await(); done.countDown() } }
        release.countDown()
        // All 21 count down once they are released.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun pageTagsJsonAndReleaseLogging() {
        val intent = Intent().putPageTag(PageTag("home").apply { des = "grid" })
        assertEquals("grid", intent.getPageTag()!!.des)
        assertNull(Intent().getPageTag())

        // The reified type keeps List<PageTag>, so the elements come back as PageTag objects with
        // their info.
        val tags = listOf(PageTag("a"), PageTag("b")).toJson().parseJson<List<PageTag>>()
        assertEquals(listOf("a", "b"), tags.map { it.info })

        // this is a release build: nothing is logged
        Logger.e("UtilitiesTest", "not shown")
        // BuildConfig.DEBUG is false, so Logger writes nothing.
        assertTrue(ShadowLog.getLogsForTag("UtilitiesTest").isEmpty())
    }
}
