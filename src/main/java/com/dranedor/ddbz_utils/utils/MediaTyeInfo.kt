/*
 * Only two constants, so every save is handled as either a picture or a video.
 */
package com.dranedor.ddbz_utils.utils

/** The kind of media saved to the gallery. */
enum class MediaTyeInfo {
    IMAGE,
    VIDEO
}
