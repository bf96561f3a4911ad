/*
 * Saves an image or video from a URL into the device gallery. It first asks for a permission,
 * downloads the file into the external cache, hands the download to MediaStoreWriter by media
 * type, and reports success or one MediaSaveError through the SaveCallback. The temporary copy is
 * deleted after the gallery write, whatever the result.
 */
package app.common.device.app

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dranedor.ddbz_utils.utils.MediaSaveError
import com.dranedor.ddbz_utils.utils.MediaTyeInfo
import guard.core.text.decode.StringDecoder
import java.io.File

object MediaSaveHelper {

    fun saveVideo(context: Context, url: String, callback: SaveCallback) {
        requestPermission(context, url, MediaTyeInfo.VIDEO, callback)
    }

    fun saveImage(context: Context, url: String, callback: SaveCallback) {
        requestPermission(context, url, MediaTyeInfo.IMAGE, callback)
    }

    private fun requestPermission(
        context: Context,
        url: String,
        mediaType: MediaTyeInfo,
        callback: SaveCallback
    ) {
        // The permission name comes from StringDecoder. On grant the download starts; on denial a
        // short toast is shown and PERMISSION_DETAIN is reported, so nothing is fetched.
        PermissionUtils.permission(StringDecoder.decode("")).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                saveFile(context, url, mediaType, callback)
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
                callback.onError(MediaSaveError.PERMISSION_DETAIN)
            }
        }).request()
    }

    private fun saveFile(
        context: Context,
        url: String,
        mediaType: MediaTyeInfo,
        callback: SaveCallback
    ) {
        val filePath = buildPath(context, mediaType, url)
        // FileDownloader delivers these calls on the main thread. Progress is ignored, and on
        // failure FileDownloader has already removed its partial file, so only DOWNLOAD_FAILED is
        // reported.
        FileDownloader.download(url, filePath, object : DownloadCallback<String> {
            override fun onProgress(current: Int, total: Int) {
            }

            override fun onFailure() {
                callback.onError(MediaSaveError.DOWNLOAD_FAILED)
            }

            override fun onSuccess(t: String) {
                val result = when (mediaType) {
                    MediaTyeInfo.IMAGE -> MediaStoreWriter.saveImageFromPath(context, t)
                    MediaTyeInfo.VIDEO -> MediaStoreWriter.saveVideoFromPath(context, t)
                }
                if (result) {
                    callback.onSuccess()
                } else {
                    callback.onError(MediaSaveError.SAVE_FAILED)
                }
                // The downloaded temporary file is removed once it has been handed to the gallery
                FileUtils.delete(filePath)
            }
        })
    }

    // Temporary download target inside the external cache directory
    private fun buildPath(context: Context, mediaType: MediaTyeInfo, url: String): String {
        // The current time in milliseconds makes each name distinct, so two saves of the same URL
        // do not overwrite each other unless they start in the same millisecond.
        val path = context.externalCacheDir?.absolutePath + File.separator +
            StringDecoder.decode("") + File.separator
        return path + when (mediaType) {
            MediaTyeInfo.VIDEO -> StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("")
            MediaTyeInfo.IMAGE -> StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("")
        }
    }

}
