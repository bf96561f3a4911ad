/*
 * Kotlin extensions built around one shared Gson, for converting objects to and from JSON, plus
 * helpers that parse a JSONObject field through GsonUtils, attach one listener to a
 * ConstraintLayout Group, and look up dimensions.
 */
package com.dranedor.ddbz_utils.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject
import guard.core.text.decode.StringDecoder

/**
 * lazy defaults to synchronized initialization, so one Gson is built on first use and shared
 * across threads.
 */
private val gsonLazy = lazy {
    Gson()
}
fun getGson(): Gson {
    return gsonLazy.value
}

fun Group.setGroupClickListener(clickListener: View.OnClickListener){
    referencedIds.forEach {
        rootView.findViewById<View>(it)
            .setOnClickListener(clickListener)
    }
}

fun Any.toJson(): String {
    return getGson().toJson(this)
}

inline fun <reified T> String.parseJson(): T {
    // The anonymous TypeToken subclass keeps T's type arguments, so List<PageTag> yields PageTag
    // elements rather than maps.
    val typeToken: Type = object : TypeToken<T>() {}.type
    return getGson().fromJson(this, typeToken)
}

/**
 * 解析 Json 字符串。
 */
inline fun <reified T> JSONObject.parseJson(): T {
    val optString = optString(StringDecoder.decode(""))
    return GsonUtils.fromJson(optString, T::class.java)
}

/**
 * 解析 Json 字符串列表。
 */
inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    val optString = optString(StringDecoder.decode(""))
    return GsonUtils.fromJson<ArrayList<T>>(optString, GsonUtils.getListType(T::class.java))
}

/**
 * 根据 ID 获取尺寸（像素）。
 */
fun Context.getDimenPixels(resId: Int): Int {
    return this.resources.getDimensionPixelSize(resId)
}
