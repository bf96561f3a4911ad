package app.common.device.app

import com.dranedor.ddbz_utils.base.expand.runInDownloadPool
import com.dranedor.ddbz_utils.base.expand.runOnMainThread
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads files over HTTP. The callback is called on the main thread: progress as bytes
 * arrive, then the saved path on success, or failure (nothing is left at the path then).
 */
object FileDownloader {
    private val client by lazy { OkHttpClient() }

    fun download(url: String, path: String, callback: DownloadCallback<String>) {
        runInDownloadPool {
            val file = File(path)
            // Written beside the target first, so that no one sees a half-written file
            val part = File("$path.part")
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code}")
                    val total = body.contentLength().toInt()
                    file.parentFile?.mkdirs()
                    var current = 0
                    part.outputStream().use { out ->
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                out.write(buffer, 0, read)
                                current += read
                                val progress = current
                                runOnMainThread { callback.onProgress(progress, total) }
                            }
                        }
                    }
                }
                if (!part.renameTo(file)) throw java.io.IOException("cannot write $path")
                runOnMainThread { callback.onSuccess(path) }
            } catch (e: Exception) {
                part.delete()
                runOnMainThread { callback.onFailure() }
            }
        }
    }
}
