package app.download.util

import app.common.device.app.DownloadCallback
import app.common.device.app.FileDownloader
import com.dranedor.ddbz_utils.base.DownloadTask

/** A download in progress: the task it was started for. */
typealias AgreementStore = DownloadTask

/** Listens to one download. */
interface MediaStoreWriter {
    fun onStart(download: AgreementStore?, current: Int, total: Int)
    fun onProgress(download: AgreementStore?, current: Int, total: Int)
    fun onPause(download: AgreementStore?, current: Int, total: Int)
    fun onComplete(download: AgreementStore?)
    fun onCancel(download: AgreementStore?)
    fun onError(download: AgreementStore?, e: Throwable?)
}

/** Builds and starts one download on [FileDownloader]. */
class DownloadBuilder private constructor() {
    private var url = ""
    private var savePath = ""
    private var listener: MediaStoreWriter? = null

    companion object {
        fun builder() = DownloadBuilder()
    }

    fun url(url: String) = apply { this.url = url }

    fun savePath(savePath: String) = apply { this.savePath = savePath }

    fun listener(listener: MediaStoreWriter) = apply { this.listener = listener }

    fun start(): AgreementStore {
        val download = DownloadTask(savePath, url, false)
        listener?.onStart(download, 0, 0)
        FileDownloader.download(url, savePath, object : DownloadCallback<String> {
            override fun onProgress(progress: Int, total: Int) {
                listener?.onProgress(download, progress, total)
            }

            override fun onFailure() {
                listener?.onError(download, null)
            }

            override fun onSuccess(t: String) {
                listener?.onComplete(download)
            }
        })
        return download
    }
}
