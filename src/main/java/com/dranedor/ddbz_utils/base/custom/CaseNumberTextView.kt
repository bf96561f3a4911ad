/*
 * Text view that, whatever listener is set, opens a decoded URI with an intent built from a
 * decoded action when clicked; it also keeps a map from id to view so repeated lookups reuse
 * earlier results.
 */
package com.dranedor.ddbz_utils.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

import guard.core.text.decode.StringDecoder

class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    init {
        // Calling the override here installs the link handler at construction, so the view reacts
        // to clicks even if no listener is ever set.
        setOnClickListener(null)
    }

    /**
     * Starts the activity from the view's context; if no activity handles the intent,
     * startActivity throws ActivityNotFoundException.
     */
    private fun openUrl() {
        val uri = Uri.parse(StringDecoder.decode(""))
        val it = Intent(StringDecoder.decode(""), uri)
        context.startActivity(it)
    }

    // The given listener is ignored; a click always opens the link
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener { openUrl() }
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Returns the cached view for the id, otherwise looks it up and caches it only when found, so
     * a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id).also { view ->
            if (view != null) {
                viewCache[id] = view
            }
        }
    }
}
