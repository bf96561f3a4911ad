/*
 * Failure reasons by stage: permission, fetching the media, then writing it.
 */
package com.dranedor.ddbz_utils.utils

/** Why saving a picture or video to the gallery failed. */
enum class MediaSaveError {
    PERMISSION_DETAIN,
    DOWNLOAD_FAILED,
    SAVE_FAILED
}
