/*
 * Binds an ExoPlayer to the item's StyledPlayerView and prepares it from a local file, downloading
 * that file first when it is missing. play, pause and release act on the same player, and release
 * stops a late download from preparing it.
 */
package common.base.core.support.media.player.holder

import android.net.Uri
import app.common.device.app.DownloadCallback
import app.common.device.app.FileDownloader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranedor.ddbz.shelf.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File

/**
 * Plays the video at [url] in the item's player view, looping. The video is fetched once into
 * [cachePath] and played from there.
 */
class VideoPlayerHolder(val viewHolder: BaseViewHolder, url: String, cachePath: String) {
    private val playerView: StyledPlayerView = viewHolder.itemView.findViewById(R.id.surfaceView)
    /**
     * The player is built in the constructor, so each holder owns one player until release.
     */
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(playerView.context).build()
    private var released = false

    init {
        player.repeatMode = Player.REPEAT_MODE_ALL
        playerView.player = player
        // An existing file is used as it is, without checking it against the URL.
        if (File(cachePath).exists()) {
            prepare(cachePath)
        } else {
            FileDownloader.download(url, cachePath, object : DownloadCallback<String> {
                override fun onProgress(progress: Int, total: Int) {}

                // On failure nothing is prepared, so the view stays empty.
                override fun onFailure() {}

                override fun onSuccess(t: String) {
                    prepare(t)
                }
            })
        }
    }

    private fun prepare(path: String) {
        // Without this check, a download that finishes after release would call into a released
        // player.
        if (released) return
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
        player.prepare()
    }

    fun play() {
        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun release() {
        released = true
        if (playerView.player === player) playerView.player = null
        player.release()
    }
}
