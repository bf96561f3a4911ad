/*
 * Declares the POST endpoints that Retrofit turns into calls; each returns a Call whose body is a
 * BaseResponse wrapping the data.
 */
package core.common.base.shared.api

import com.dranedor.ddbz.shelf.home.CategoryBean
import com.dranedor.ddbz.shelf.home.HomeItemBean
import com.dranedor.ddbz.shelf.mine.MediaLinkInfo
import com.dranedor.ddbz_base.bean.DeviceInfo
import com.dranedor.ddbz_base.h.BaseResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The server's API, made by RetrofitProvider.createService. The paths are this build's own.
 */
interface ApiService {
    @POST("device/info")
    fun deviceInfo(): Call<BaseResponse<DeviceInfo>>

    /**
     * The two list calls take a RequestBody built by the caller; the other two send no body.
     */
    @POST("category/list")
    fun categories(@Body body: RequestBody): Call<BaseResponse<List<CategoryBean>>>

    @POST("home/items")
    fun homeItems(@Body body: RequestBody): Call<BaseResponse<ArrayList<HomeItemBean>>>

    @POST("media/link")
    fun mediaLinkInfo(): Call<BaseResponse<MediaLinkInfo>>
}
