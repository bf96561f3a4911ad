/*
 * Builds file paths for wallpapers in app-specific external storage and in the external cache,
 * keeps one chosen wallpaper path in shared preferences, and creates Retrofit calls to the
 * backend. A lazily created singleton holds no fields, so the only shared state is the preference
 * entry under wallpaperPathKey: saveWallpaperPath writes it and getSavedWallpaperPath reads it.
 * The category and home-item fetches put their arguments in a nested map, turn it into a JSON
 * request body with Gson, and return the Call without running it. fetchDeviceInfo enqueues its own
 * request instead.
 */
package com.dranedor.ddbz.shelf.n

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dranedor.ddbz.shelf.home.CategoryBean
import com.dranedor.ddbz.shelf.home.HomeItemBean
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.mine.MediaLinkInfo
import com.dranedor.ddbz_base.bean.DeviceInfo
import com.dranedor.ddbz_base.bean.DeviceUserInfo
import com.dranedor.ddbz_base.h.BaseResponse
import com.dranedor.ddbz_base.h.RetrofitProvider
import guard.core.text.decode.StringDecoder
import core.common.base.shared.api.ApiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BusinessController private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance even when several threads call
         * getInstance at the same time.
         */
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BusinessController() }

        fun getInstance(): BusinessController {
            return instance.value
        }

        @JvmField
        val wallpaperPathKey = StringDecoder.decode("")
    }

    /**
     * If getExternalFilesDir returns null, the safe call gives null and the concatenation turns it
     * into the text null instead of throwing.
     */
    private fun getFilesDirPath(context: Context) =
        context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""

    /**
     * The path is the directory, a separator, the item id and a decoded suffix, so for id 42 the
     * file name starts with 42.
     */
    fun getWallpaperFilePath(context: Context, item: WallPaperBean) =
        getFilesDirPath(context) + File.separator + item.id + StringDecoder.decode("")

    private fun getSecondaryFilesDirPath(context: Context) =
        context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""

    fun getWallpaperSecondaryPath(context: Context, item: WallPaperBean) =
        getSecondaryFilesDirPath(context) + File.separator + item.id + StringDecoder.decode("")

    /**
     * The template turns a null externalCacheDir into the text null as well.
     */
    fun getCachePath(context: Context) =
        "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}"

    fun getWallpaperCachePath(context: Context, item: WallPaperBean) =
        getCachePath(context) + File.separator + item.id + StringDecoder.decode("")

    /**
     * The path is stored only if a file exists there. When this returns false, the earlier saved
     * path stays. The context and item arguments are not read.
     */
    fun saveWallpaperPath(context: Context, item: WallPaperBean, path: String): Boolean {
        if (!File(path).exists()) {
            return false
        }
        SPUtils.getInstance().put(wallpaperPathKey, path)
        return true
    }

    /**
     * SPUtils returns an empty string when nothing has been saved yet.
     */
    fun getSavedWallpaperPath(): String {
        return SPUtils.getInstance().getString(wallpaperPathKey)
    }

    /**
     * The request runs asynchronously, so this method returns before any response arrives and
     * gives the caller no result.
     */
    fun fetchDeviceInfo() {
        RetrofitProvider.createService(ApiService::class.java)
            .deviceInfo()
            .enqueue(object : Callback<BaseResponse<DeviceInfo>> {
                override fun onResponse(
                    call: Call<BaseResponse<DeviceInfo>>,
                    response: Response<BaseResponse<DeviceInfo>>
                ) {
                    val info: DeviceUserInfo? = response.body()?.data?.accountInfo
                }

                override fun onFailure(call: Call<BaseResponse<DeviceInfo>>, t: Throwable) {
                }
            })
    }

    /**
     * The request body is a JSON object with one nested object that holds source, which defaults
     * to 0.
     */
    fun fetchCategories(source: Int = 0): Call<BaseResponse<List<CategoryBean>>> {
        val map = mapOf(
            StringDecoder.decode("") to mapOf(
                StringDecoder.decode("") to source
            )
        )
        // Each fetch builds a new Call, because a Retrofit Call can be executed only once.
        return RetrofitProvider.createService(ApiService::class.java)
            .categories(
                GsonUtils.toJson(map).toRequestBody(
                    StringDecoder.decode("").toMediaType()
                )
            )
    }

    /**
     * The nested object carries all four values as given, with pageSize defaulting to 10 and
     * source defaulting to 0.
     */
    fun fetchHomeItems(
        categoryId: Int,
        pageOffset: Int,
        pageSize: Int = 10,
        source: Int = 0
    ): Call<BaseResponse<ArrayList<HomeItemBean>>> {
        val map = mapOf(
            StringDecoder.decode("") to mapOf(
                StringDecoder.decode("") to categoryId,
                StringDecoder.decode("") to pageOffset,
                StringDecoder.decode("") to pageSize,
                StringDecoder.decode("") to source
            )
        )
        return RetrofitProvider.createService(ApiService::class.java)
            .homeItems(
                GsonUtils.toJson(map).toRequestBody(
                    StringDecoder.decode("").toMediaType()
                )
            )
    }

    /**
     * This request sends no body, and the caller executes or enqueues the returned Call.
     */
    fun fetchMediaLinkInfo(): Call<BaseResponse<MediaLinkInfo>> {
        return RetrofitProvider.createService(ApiService::class.java)
            .mediaLinkInfo()
    }

}
