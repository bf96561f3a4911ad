/*
 * Robolectric tests for the wallpaper detail screens. A local FileServer serves a picture and a
 * short byte array used as video. The tests drive StaticDetailAdapter, DetailActivity with
 * DynamicDetailAdapter, and VideoWallpaperService through clicks and lifecycle steps, then check
 * downloaded files, player state, stored paths and the wallpapers that WallpaperShadow recorded.
 * Stored SPUtils values and shadow state are cleared before each test, and the server is closed
 * after it.
 */
package com.dranedor.ddbz.shelf

import android.app.WallpaperManager
import android.content.ComponentName
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dranedor.ddbz.shelf.home.AuthorBean
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.module.detail.DetailActivity
import com.dranedor.ddbz.shelf.module.detail.VideoWallpaperService
import com.dranedor.ddbz.shelf.module.detail.adapter.DynamicDetailAdapter
import com.dranedor.ddbz.shelf.module.detail.adapter.StaticDetailAdapter
import com.dranedor.ddbz.shelf.n.BusinessController
import com.google.android.exoplayer2.Player
import com.lxj.xpopup.impl.AttachListPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * WallpaperShadow is installed as a shadow; the tests read its wallpapers map, keyed by wallpaper
 * flag, and set its liveWallpaper field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperShadow::class])
class DetailTest {
    /**
     * The path is resolved against the working directory, and these bytes are compared with the
     * downloaded and applied wallpaper.
     */
    private val picture = File("src/main/res/mipmap-xhdpi/img_author_icon_default.png").readBytes()
    /**
     * 4096 bytes counting 0 to 255 and repeating; the content only has to match byte for byte
     * after download.
     */
    private val video = ByteArray(4096) { it.toByte() }
    /**
     * The three video paths serve the same bytes, and /missing.png is not among the served paths,
     * which the failure test relies on.
     */
    private val server = FileServer(mapOf("/pic.png" to picture, "/a.mp4" to video, "/b.mp4" to video, "/full.mp4" to video))

    @Before
    fun forgetStoredValues() {
        // Without this, stored values such as the saved wallpaper path would carry over between
        // tests.
        SPUtils.getInstance().clear()
        WallpaperShadow.wallpapers.clear()
        WallpaperShadow.liveWallpaper = null
    }

    @org.junit.After
    fun stopServer() = server.close()

    private fun staticPage(image: String): Pair<android.app.Activity, View> {
        val activity = hostActivity()
        val adapter = StaticDetailAdapter()
        // id 3 is what getWallpaperFilePath later uses to find the downloaded picture.
        adapter.setList(listOf(WallPaperBean().apply {
            id = 3; reSizeImg = image; wallpaperName = "Lake"; author = AuthorBean().apply { name = "Ann" }
        }))
        activity.setContentView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        })
        // Items are bound during layout, so the test waits until the set button exists.
        idleUntil { activity.findViewById<View>(R.id.tvSet) != null }
        return activity to activity.findViewById<RecyclerView>(android.R.id.content)
    }

    @Test
    fun staticPageDownloadsThePictureAndSetsItOnTheHomeScreen() {
        val (activity, page) = staticPage(server.url("/pic.png"))
        assertEquals("Lake", page.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals("Ann", page.findViewById<TextView>(R.id.tvAuthor).text.toString())
        click(page, R.id.tvSet)
        idleUntil { popups(activity).any { it is AttachListPopupView } }
        // The popup appears only after the picture is saved at the path derived from id 3.
        val file = File(BusinessController.getInstance().getWallpaperFilePath(activity, WallPaperBean().apply { id = 3 }))
        assertTrue(picture.contentEquals(file.readBytes()))

        // lock screen, home screen, both: the second is chosen
        val choices = (popups(activity).single() as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(3, choices.childCount)
        assertTrue(choices.getChildAt(1).performClick())
        // Advances the main looper by a second so the work posted after the click runs.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
        // Only FLAG_SYSTEM was written, and with the picture's exact bytes.
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM), WallpaperShadow.wallpapers.keys)
        assertTrue(picture.contentEquals(WallpaperShadow.wallpapers[WallpaperManager.FLAG_SYSTEM]))
        assertTrue(popups(activity).isEmpty())
    }

    @Test
    fun staticPageToastsWhenTheDownloadFails() {
        val (activity, page) = staticPage(server.url("/missing.png"))
        click(page, R.id.tvSet)
        // A failed download ends in a toast instead of the choice popup.
        idleUntil { ShadowToast.shownToastCount() > 0 }
        assertTrue(popups(activity).isEmpty())
    }

    private fun videos() = listOf("/a.mp4", "/b.mp4").mapIndexed { index, path ->
        WallPaperBean().apply { id = 10 + index; videoUrl = server.url(path); downloadUrl = server.url("/full.mp4") }
    }

    @Test
    fun detailOpensTheListAndCloses() {
        val context = hostActivity()
        // start only records the intent on the shadow, so the test builds DetailActivity from that
        // intent itself.
        DetailActivity.start(context, 1, 1, videos())
        val intent = shadowOf(context).nextStartedActivity
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rvList)
        // the hidden extra key leaves category 0 (videos) and position 0
        assertTrue(list.adapter is DynamicDetailAdapter)
        assertEquals(2, (list.adapter as DynamicDetailAdapter).data.size)
        click(detail.window.decorView, R.id.ivClose)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun videoPagePlaysFromItsCacheFollowingTheScreensLifecycle() {
        val context = hostActivity()
        DetailActivity.start(context, 0, 0, videos())
        val controller = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        val adapter = controller.get().findViewById<RecyclerView>(R.id.rvList).adapter as DynamicDetailAdapter
        // The first page's player gets a media item only after its video has been downloaded to
        // the cache.
        idleUntil { adapter.pages[0]?.player?.currentMediaItem != null }
        shadowOf(controller.get().mainLooper).idleFor(Duration.ofMillis(300))
        val page = adapter.pages[0]!!
        val cache = File(BusinessController.getInstance().getWallpaperCachePath(context, videos()[0]))
        // The player reads the cache file, not the URL.
        assertEquals(Uri.fromFile(cache), page.player.currentMediaItem!!.playbackProperties!!.uri)
        assertTrue(video.contentEquals(cache.readBytes()))
        assertEquals(Player.REPEAT_MODE_ALL, page.player.repeatMode)
        assertTrue(page.player.playWhenReady)
        // ivDetail is hidden while the video page shows the player.
        assertEquals(View.GONE, page.viewHolder.itemView.findViewById<View>(R.id.ivDetail).visibility)

        // Pausing and stopping the activity clears playWhenReady, starting it sets playWhenReady
        // again, and destroy empties adapter.pages.
        controller.pause().stop()
        assertFalse(page.player.playWhenReady)
        controller.start()
        assertTrue(page.player.playWhenReady)
        controller.pause().stop().destroy()
        assertTrue(adapter.pages.isEmpty())
    }

    @Test
    fun settingAVideoSavesItsPathThenAsksTheSystemOrRestartsOurWallpaper() {
        val context = hostActivity()
        DetailActivity.start(context, 0, 0, videos())
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val set = { idleUntil { detail.findViewById<View>(R.id.tvSet) != null }; click(detail.window.decorView, R.id.tvSet) }
        set()
        assertEquals(1, popups(detail).size)
        val path = BusinessController.getInstance().getWallpaperFilePath(detail, videos()[0])
        idleUntil { popups(detail).isEmpty() }
        assertEquals(path, BusinessController.getInstance().getSavedWallpaperPath())
        val chooser = shadowOf(detail).nextStartedActivityForResult
        // The screen starts an activity for result with request code 1000.
        assertEquals(1000, chooser.requestCode)

        // Marking the app's own service as the live wallpaper changes the path that the second set
        // takes.
        WallpaperShadow.liveWallpaper = ComponentName(detail, VideoWallpaperService::class.java)
        set()
        idleUntil { popups(detail).isEmpty() }
        // our wallpaper is running: it is restarted, the system is not asked again
        assertTrue(generateSequence { shadowOf(detail).nextStartedActivityForResult }.none { it.requestCode == 1000 })
    }

    @Test
    fun liveWallpaperPlaysTheSavedVideoLoopingAndRestartsOnANewOne() {
        val context = RuntimeEnvironment.getApplication()
        // Two cache files with the same bytes, so only their paths tell the player's media apart.
        val first = File(context.cacheDir, "first.mp4").apply { writeBytes(video) }
        val second = File(context.cacheDir, "second.mp4").apply { writeBytes(video) }
        // A blank bean is enough for saveWallpaperPath, which returns true once the path is
        // stored.
        assertTrue(BusinessController.getInstance().saveWallpaperPath(context, WallPaperBean(), first.path))
        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val engine = service.onCreateEngine() as VideoWallpaperService.VideoEngine
        // After the surface is created and the engine becomes visible, it holds a player that
        // reads the first file.
        engine.onSurfaceCreated(SurfaceView(context).holder)
        engine.onVisibilityChanged(true)
        val player = engine.player!!
        assertEquals(Uri.fromFile(first), player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        assertTrue(player.playWhenReady)

        BusinessController.getInstance().saveWallpaperPath(context, WallPaperBean(), second.path)
        // The assertion follows start with no looper idling.
        VideoWallpaperService.start(context)
        assertEquals(Uri.fromFile(second), player.currentMediaItem!!.playbackProperties!!.uri)
    }
}
