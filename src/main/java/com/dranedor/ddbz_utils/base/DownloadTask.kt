/*
 * Kept from code shrinking; it holds a save path, a source URL and a reuse flag that defaults to
 * true.
 */
package com.dranedor.ddbz_utils.base

import androidx.annotation.Keep

@Keep
data class DownloadTask(val savePath: String, val url: String, var isReuse: Boolean = true)
