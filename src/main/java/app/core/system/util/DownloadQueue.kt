/*
 * Runs download tasks one after another on FileDownloader. Adding a task starts the chain when the
 * queue is idle, and each completion or error takes the next task. Tasks are taken newest first,
 * because addTask inserts at the front. A save path and URL pair that already started is not
 * fetched again unless it failed or clearTasks ran, and a reusable task whose file already exists
 * is skipped.
 */
package app.core.system.util

import android.text.TextUtils
import guard.core.text.decode.StringDecoder
import app.download.util.DownloadBuilder
import app.download.util.DownloadListener
import com.dranedor.ddbz_utils.base.DownloadTask
import com.dranedor.ddbz_utils.base.constants.Tag
import java.io.File
import java.util.Collections
import java.util.LinkedList

/**
 * Queues download tasks and runs them one at a time.
 */
class DownloadQueue
{
    // True while a download is in flight; processNext clears it only when it finds the queue
    // empty.
    private var isRunning = false
    private val taskQueue: MutableList<DownloadTask> = Collections.synchronizedList(ArrayList())
    // Keys (save path + url) of tasks that were already started
    private val urlList = LinkedList<String>()

    private fun getTaskKey(task: DownloadTask): String {
        return task.savePath + "_" + task.url
    }

    private fun processNext() {
        val task = pollTask()
        if (task == null) {
            isRunning = false
            return
        }
        isRunning = true
        val taskKey: String = getTaskKey(task)
        val url: String = task.url
        // A task with an empty URL or an already used key is dropped without a download, and each
        // skipped task recurses straight into the next one.
        if (!urlList.contains(taskKey) && !TextUtils.isEmpty(url)) {
            // The key is recorded before the reuse check, so a skipped existing file also blocks
            // that pair later.
            urlList.add(taskKey)
            val path: String = task.savePath
            if (task.isReuse && File(path).exists()) {
                log(StringDecoder.decode("") + task.savePath)
                processNext()
                return
            }
            DownloadBuilder.builder()
                .url(url)
                .savePath(path)
                .listener(object : DownloadListener {
                    override fun onStart(download: DownloadTask?, current: Int, total: Int) {
                        log(StringDecoder.decode(""))
                    }

                    override fun onProgress(download: DownloadTask?, current: Int, total: Int) {
                        log(StringDecoder.decode("") + url + StringDecoder.decode("") + current + "/" + total)
                    }

                    override fun onPause(download: DownloadTask?, current: Int, total: Int) {}
                    override fun onComplete(download: DownloadTask?) {
                        log(StringDecoder.decode("") + url + ")")
                        processNext()
                    }

                    override fun onCancel(download: DownloadTask?) {}
                    override fun onError(download: DownloadTask?, e: Throwable?) {
                        log(StringDecoder.decode("") + url)
                        // Forgetting the key lets the same task be queued and fetched again.
                        urlList.remove(taskKey)
                        processNext()
                    }
                }).start()
        } else {
            log(StringDecoder.decode("") + task.savePath)
            processNext()
        }
    }

    private fun log(msg: String) {
        Tag.log(msg, StringDecoder.decode(""))
    }

    private fun pollTask(): DownloadTask? {
        return if (taskQueue.size > 0) taskQueue.removeAt(0) else null
    }

    fun addTask(task: DownloadTask) {
        taskQueue.add(0, task)
        if (!isRunning) {
            processNext()
        }
    }

    fun clearTasks() {
        taskQueue.clear()
        urlList.clear()
    }

}
