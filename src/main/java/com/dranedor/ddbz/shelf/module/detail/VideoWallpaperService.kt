/*
 * Runs a live wallpaper whose engines each own an ExoPlayer. The player is created with the
 * engine's surface and released when that surface goes away. Every engine with a live surface sits
 * in a shared companion set, so start can reload all of them from BusinessController's saved path.
 * Visibility changes only toggle playWhenReady and leave the media loaded.
 */
package com.dranedor.ddbz.shelf.module.detail

import android.content.Context
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dranedor.ddbz.shelf.n.BusinessController
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File

/**
 * The live wallpaper: plays the saved wallpaper video on the screen's surface, looping, muted.
 */
class VideoWallpaperService : WallpaperService() {

    companion object {
        /**
         * Holds only engines between onSurfaceCreated and onSurfaceDestroyed, so start never
         * reaches a released player.
         */
        private val engines = mutableSetOf<VideoEngine>()

        /** Restarts the running wallpaper on the video saved last. */
        fun start(context: Context) {
            engines.forEach { it.play() }
        }
    }

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: SimpleExoPlayer? = null
            private set

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = SimpleExoPlayer.Builder(this@VideoWallpaperService).build().apply {
                setVideoSurfaceHolder(holder)
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
            }
            engines.add(this)
            play()
        }

        fun play() {
            // Before a surface exists there is no player, so the call does nothing.
            val player = player ?: return
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(BusinessController.getInstance().getSavedWallpaperPath()))))
            player.prepare()
            // Plays at once only when the engine is visible; a hidden engine waits for
            // onVisibilityChanged.
            player.playWhenReady = isVisible
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.playWhenReady = visible
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            engines.remove(this)
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
