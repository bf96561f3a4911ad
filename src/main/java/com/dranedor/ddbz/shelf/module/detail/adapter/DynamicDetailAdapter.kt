/*
 * Shows wallpapers as a paged list in which each item gets a video player, and lets the user
 * download one and set it as a live wallpaper. The adapter observes its host activity's lifecycle,
 * so the player is paused, resumed and released on ON_STOP, ON_START and ON_DESTROY. convert binds
 * each row and wires its set button to downloadWallpaper, which shows a blocking loading popup,
 * downloads the file and then calls applyWallpaper. applyWallpaper stores the path through
 * BusinessController, then either starts VideoWallpaperService when it is already the active
 * wallpaper or launches a picker intent for a result. The cover overrides and the scroll listener
 * use firstCompletelyVisiblePosition to choose which page to touch.
 */
package com.dranedor.ddbz.shelf.module.detail.adapter

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.module.detail.VideoWallpaperService
import com.dranedor.ddbz.shelf.module.detail.playlist.BasePlayListAdapter
import com.dranedor.ddbz.shelf.n.BusinessController
import guard.core.text.decode.StringDecoder
import common.base.core.support.media.player.holder.VideoPlayerHolder
import app.common.device.app.DownloadCallback
import app.common.device.app.FileDownloader
import common.core.ui.image.ext.loadImage
import com.lxj.xpopup.XPopup
import de.hdodenhof.circleimageview.CircleImageView

class DynamicDetailAdapter(activity: Activity) :
    BasePlayListAdapter<WallPaperBean>(R.layout.layout_wallpaper_detail_4_dynamic),
    LifecycleObserver {
    init {
        // A host that is not a FragmentActivity is never observed, so onStart, onStop and
        // onDestroy are not called from its lifecycle.
        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(this)
        }
    }


    /**
     * The target path is fixed before the download starts, and the same path is later given to
     * applyWallpaper. The popup ignores the back key and outside touches, so it stays up until
     * onSuccess or onFailure dismisses it.
     */
    private fun downloadWallpaper(wallpaperBean: WallPaperBean) {

        val wallpaperPath = BusinessController.getInstance().getWallpaperFilePath(context,wallpaperBean)
        val loadingPopup = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading().setTitle(StringDecoder.decode(""))
        loadingPopup.show()
        // A null downloadUrl is passed on as an empty string rather than skipping the download.
        FileDownloader.download(
            wallpaperBean.downloadUrl?:"",
            wallpaperPath,
            object : DownloadCallback<String> {
                override fun onProgress(progress: Int, total: Int) {
                }

                override fun onSuccess(t: String) {
                    loadingPopup.dismiss()
                    // The picker needs startActivityForResult, so when the adapter's context is
                    // not an Activity the method returns after the popup is dismissed.
                    val context = context
                    if (context !is Activity) {
                        return
                    }
                    // Request code 1000 is the code the host activity receives in onActivityResult
                    // for the picker launched below.
                    applyWallpaper(wallpaperBean,wallpaperPath,context,1000)
                }

                override fun onFailure() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    loadingPopup.dismiss()
                }


            }
        )
    }

    /**
     * When saveWallpaperPath returns false, the method returns at once and neither the service nor
     * the picker is started.
     */
    fun applyWallpaper(wallpaperBean:WallPaperBean,wallpaperPath:String,activity:Activity,requestCode:Int){
        val flag = BusinessController.getInstance().saveWallpaperPath(activity, wallpaperBean, wallpaperPath)
        if (!flag) return
        // If this app's service is already the live wallpaper, it is started directly and the
        // picker is skipped.
        if (isWallpaperSetToVideo(activity)){
            VideoWallpaperService.start(activity)
        }else{
            // The intent's action and extra key come from StringDecoder, and the extra's value
            // names VideoWallpaperService.
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""),ComponentName(activity, VideoWallpaperService::class.java))
            // If launching fails, for example because no activity handles the intent, the
            // exception is caught and the host's result is set to RESULT_CANCELED.
            try {
                activity.startActivityForResult(intent,requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.setResult(Activity.RESULT_CANCELED)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
        releasePlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        resumePlayer()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner) {
        pausePlayer()
    }

    // -1 while the adapter is not attached to a RecyclerView
    override val firstCompletelyVisiblePosition: Int
        get() {
            // Any layout manager other than LinearLayoutManager yields 0, so callers then act on
            // the first page.
            recyclerView?.let { recyclerView ->
                return if (recyclerView.layoutManager is LinearLayoutManager) {
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                } else 0
            }
            return -1
        }


    /**
     * Returns true only when the current wallpaper is a live wallpaper whose service class and
     * package both match this app's service, compared ignoring case. A static wallpaper gives a
     * null wallpaperInfo and so returns false.
     */
    fun isWallpaperSetToVideo(context: Context?): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        wallpaperManager?.let {
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            if (wallpaperInfo!=null&&context!=null){
                return VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName,true)&&
                        context.packageName.equals(wallpaperInfo.packageName,true)
            }
        }
            return false
    }

    override fun createPlayerHolder(
        holder: BaseViewHolder,
        wallPaperBean: WallPaperBean
    ): VideoPlayerHolder {
        // A missing videoUrl becomes an empty string, and BusinessController derives the cache
        // path from each wallpaper.
        val url = wallPaperBean.videoUrl?:""
        val cachePath = BusinessController.getInstance()
            .getWallpaperCachePath(context, wallPaperBean)
        return VideoPlayerHolder(holder, url, cachePath)
    }

    override fun setNewData(data: MutableList<WallPaperBean>?) {
        super.setNewData(data)
        // Only an empty, non-null list skips registering the listener, so a null list still
        // registers one.
        if (data!=null&&data.isEmpty()){
            return
        }
        //监听列表滑动
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback restarts only after scrolling settles on a fully visible item. -1 means
                // no item is fully visible, for example when two pages each show half.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == -1) {
                        return
                    }
                    playCurrentItem()
                }
            }
        })
    }

    /**
     * Example: with page 3 fully visible, the covers of pages 2 and 4 are shown. With index -1,
     * only page 0 can match.
     */
    override fun showAdjacentCovers() {
        val index = firstCompletelyVisiblePosition
        if (pages.containsKey(index - 1)) {
            pages[index - 1]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
        }
        if (pages.containsKey(index + 1)) {
            pages[index + 1]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Hiding the cover uncovers the player view beneath it. Nothing happens when the page has no
     * entry in pages, including when the index is -1.
     */
    override fun hideCurrentCover() {
        val index = firstCompletelyVisiblePosition
        if (pages.containsKey(index)) {
            pages[index]?.viewHolder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.GONE
        }
    }

    /**
     * The player view zooms to fill its frame and hides playback controls. A missing author avatar
     * URL or name becomes an empty string, and the default author icon is passed for both image
     * arguments.
     */
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        super.convert(helper, item)

        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
        helper.itemView.findViewById<CircleImageView>(R.id.ivAuthor).apply {
            val authorImgUrl = item.author?.headUrl?:""
            loadImage(
                authorImgUrl,
                R.mipmap.img_author_icon_default,
                R.mipmap.img_author_icon_default
            )
        }
        helper.itemView.findViewById<TextView>(R.id.tvAuthor).apply {
            text = item.author?.name?:""
        }
        helper.itemView.findViewById<TextView>(R.id.tvSet).apply {
            // Debouncing drops rapid repeat taps, so one tap starts only one download and one
            // popup.
            ClickUtils.applySingleDebouncing(this) {
                downloadWallpaper(item)
            }
        }
    }
}
