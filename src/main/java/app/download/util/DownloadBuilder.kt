/*
 * Collects a URL, a save path and a listener; start then wraps one FileDownloader call and turns
 * its callbacks into DownloadListener events on a DownloadTask made for that call.
 */
package app.download.util

import app.common.device.app.DownloadCallback
import app.common.device.app.FileDownloader
import com.dranedor.ddbz_utils.base.DownloadTask

/** Listens to one download. */
interface DownloadListener {
    fun onStart(download: DownloadTask?, current: Int, total: Int)
    fun onProgress(download: DownloadTask?, current: Int, total: Int)
    fun onPause(download: DownloadTask?, current: Int, total: Int)
    fun onComplete(download: DownloadTask?)
    fun onCancel(download: DownloadTask?)
    fun onError(download: DownloadTask?, e: Throwable?)
}

/** Builds and starts one download on [FileDownloader]. */
class DownloadBuilder private constructor() {
    private var url = ""
    private var savePath = ""
    private var listener: DownloadListener? = null

    companion object {
        fun builder() = DownloadBuilder()
    }

    fun url(url: String) = apply { this.url = url }

    fun savePath(savePath: String) = apply { this.savePath = savePath }

    fun listener(listener: DownloadListener) = apply { this.listener = listener }

    fun start(): DownloadTask {
        val download = DownloadTask(savePath, url, false)
        // onStart is called on the caller's thread with zero counts, before the download is
        // submitted.
        listener?.onStart(download, 0, 0)
        FileDownloader.download(url, savePath, object : DownloadCallback<String> {
            override fun onProgress(progress: Int, total: Int) {
                listener?.onProgress(download, progress, total)
            }

            override fun onFailure() {
                // FileDownloader passes no Throwable, so onError always receives null here; this
                // builder never calls onPause or onCancel.
                listener?.onError(download, null)
            }

            override fun onSuccess(t: String) {
                listener?.onComplete(download)
            }
        })
        // Returns at once; the download continues on the download pool and reports on the main
        // thread.
        return download
    }
}
