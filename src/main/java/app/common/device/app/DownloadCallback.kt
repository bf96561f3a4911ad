/*
 * Contract for a download's progress counts, its failure, or its result.
 */
package app.common.device.app

interface DownloadCallback<T> {
    fun onProgress(progress: Int, total: Int)

    fun onFailure()

    fun onSuccess(t: T)
}
