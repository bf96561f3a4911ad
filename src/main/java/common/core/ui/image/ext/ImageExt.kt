/*
 * Glide.with(this) ties the request to this view's lifecycle; a null url is passed to Glide
 * unchanged.
 */
package common.core.ui.image.ext

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the picture at [url] into this view, showing [placeholder] meanwhile and [error] when it fails. */
fun ImageView.loadImage(url: String?, placeholder: Int = 0, error: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholder).error(error).into(this)
}
