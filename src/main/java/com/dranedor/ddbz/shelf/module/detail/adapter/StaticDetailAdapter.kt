/*
 * Shows each wallpaper item as a page with its image, name and author, and turns a tap on the set
 * button into a three-stage flow. First, the tap downloads the resized image to a path from
 * BusinessController while a loading popup is shown. Next, on success on API 24 and up,
 * setWallpaper offers a three-entry choice list. Finally, one second after a choice,
 * setWallpaperFromFile writes the file to the lock screen, the home screen or both, and a toast
 * reports the result. The path handed between stages is the one the downloader passes to
 * onSuccess.
 */
package com.dranedor.ddbz.shelf.module.detail.adapter

import android.app.WallpaperManager
import android.graphics.Rect
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.home.AuthorBean
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.n.BusinessController
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileInputStream
import app.common.device.app.DownloadCallback
import app.common.device.app.FileDownloader
import common.core.ui.image.ext.loadImage
import guard.core.text.decode.StringDecoder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils

/**
 * desc: 静态详情列表适配器
 */
class StaticDetailAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.layout_wallpaper_detail_4_static) {
    public override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).loadImage(item.wallpaperImg)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName

        //获取作者信息
        val authorIcon = holder.itemView.findViewById<CircleImageView>(R.id.ivAuthor)
        val author: AuthorBean? = item.author
        // The default author icon serves as both placeholder and error image, and a null author
        // also leaves the name blank.
        authorIcon.loadImage(author?.headUrl ?: "", R.mipmap.img_author_icon_default, R.mipmap.img_author_icon_default)
        holder.itemView.findViewById<TextView>(R.id.tvAuthor).text = author?.name ?: ""

        val tvSet = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // Single debouncing drops repeated taps inside ClickUtils' debounce window, so a quick
        // double tap starts only one download.
        ClickUtils.applySingleDebouncing(tvSet) {
            //先下载壁纸文件，下载成功后弹出设置选项
            val wallpaperFilePath = BusinessController.getInstance().getWallpaperFilePath(context, item)
            // Touching outside cannot close this loading popup, so it stays up until a download
            // callback calls dismiss; run makes the popup the receiver of those dismiss calls.
            XPopup.Builder(context).dismissOnTouchOutside(false).hasShadowBg(false).destroyOnDismiss().asLoading(StringDecoder.decode("")).show().run {
                FileDownloader.download(item.reSizeImg, wallpaperFilePath, object :
                    DownloadCallback<String> {
                    override fun onSuccess(any: String) {
                        dismiss()

                        // The WallpaperManager flags used later need API 24, so below that a
                        // successful download only closes the popup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            setWallpaper(any)
                        }

                    }

                    override fun onProgress(progress: Int, total: Int) {
                    }

                    // A failed download closes the loading popup and shows a short toast instead
                    // of the choice list.
                    override fun onFailure() {
                        dismiss()
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun setWallpaper(path: String) {
        // The tapped position, 0, 1 or 2, is passed unchanged as the type to setWallpaperFromFile.
        XPopup.Builder(context).enableDrag(false).isDarkTheme(false).hasBlurBg(false)
            .popupCorner(XPopupUtils.dp(context, 15F))
            .asAttachList(StringDecoder.decode(""), arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))) { position: Int, text: String? ->
                //延时1秒后显示加载弹窗并设置壁纸
                ThreadUtils.runOnUiThreadDelayed({
                    // setWallpaperFromFile runs synchronously, so this loading popup is shown and
                    // dismissed within the same UI-thread task.
                    XPopup.Builder(context).dismissOnTouchOutside(false).hasShadowBg(false).destroyOnDismiss().asLoading(StringDecoder.decode(""))
                        .show().run {
                            val setWallpaperFromFile = setWallpaperFromFile(path, position)
                            dismiss()
                            // The boolean result picks between the two toasts.
                            if (setWallpaperFromFile) {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            } else {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        }
                }, 1000)
            }.show()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun setWallpaperFromFile(path: String, type: Int): Boolean {
        val file = File(path)
        // A missing file, for example a download that was since deleted, returns false and leads
        // to the second toast.
        if (!file.exists()) {
            return false
        }
        val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(context)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // A 1080x2340 screen, for example, gives the desired size 1080x2340, and Rect(0, 0, 1080,
        // 2340) is the crop hint in every setStream call below.
        wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)

        // use closes the stream after the branch, also when type 2 returns early.
        FileInputStream(file).use { it.apply {
            when (type) {
                0 -> {
                    // false marks the wallpaper as not to be backed up, and FLAG_LOCK limits the
                    // change to the lock screen.
                    wallpaperManager.setStream(this, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_LOCK);
                }
                // FLAG_SYSTEM applies the wallpaper to the home screen only.
                1 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager.setStream(this, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        wallpaperManager.setStream(this)
                    }
                }
                2 -> {
                    //先设置锁屏，再按类型1设置桌面
                    wallpaperManager.setStream(this, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_LOCK);
                    // The recursive call opens a fresh stream on the same file, since this one has
                    // already been read, and its result becomes the return value.
                    return setWallpaperFromFile(path, 1)
                }
            }
        } }

        // Types 0 and 1, and any type outside 0..2, reach this line and return true.
        return true
    }
}
