/*
 * Callback interface that reports whether a media save succeeded or failed with a MediaSaveError.
 */
package app.common.device.app

import com.dranedor.ddbz_utils.utils.MediaSaveError

interface SaveCallback {
    fun onSuccess()
    fun onError(error: MediaSaveError)
}
