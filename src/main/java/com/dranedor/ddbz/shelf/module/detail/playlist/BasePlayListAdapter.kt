/*
 * Binds each list page to a VideoPlayerHolder stored under its layout position and drives those
 * players from the visible position. convert first releases any holder still tied to the same
 * BaseViewHolder, so a recycled view never keeps two players. playCurrentItem pauses every other
 * page, plays the visible one, then calls the two open cover hooks for subclasses.
 */
package com.dranedor.ddbz.shelf.module.detail.playlist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.core.support.media.player.holder.VideoPlayerHolder

/**
 * A list whose pages each play a video: one player per bound page, kept in [pages] by
 * position. The page fully in view plays; the others wait.
 */
abstract class BasePlayListAdapter<T>(layoutId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

    val pages = mutableMapOf<Int, VideoPlayerHolder>()

    /** The position of the page fully in view, or -1. */
    abstract val firstCompletelyVisiblePosition: Int

    abstract fun createPlayerHolder(holder: BaseViewHolder, item: T): VideoPlayerHolder

    override fun convert(holder: BaseViewHolder, item: T) {
        // A recycled page leaves its old player behind
        pages.entries.filter { it.value.viewHolder === holder }.forEach {
            it.value.release()
            pages.remove(it.key)
        }
        pages[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    open fun showAdjacentCovers() {}

    open fun hideCurrentCover() {}

    fun playCurrentItem() {
        val index = firstCompletelyVisiblePosition
        pages.forEach { (position, page) -> if (position != index) page.pause() }
        // When the index is -1 or has no bound page, nothing plays, but every page has still been
        // paused.
        pages[index]?.play()
        showAdjacentCovers()
        hideCurrentCover()
    }

    fun resumePreview() {
        playCurrentItem()
    }

    fun resumePlayer() {
        pages[firstCompletelyVisiblePosition]?.play()
    }

    fun pausePlayer() {
        pages.values.forEach { it.pause() }
    }

    fun releasePlayer() {
        pages.values.forEach { it.release() }
        pages.clear()
    }
}
