/*
 * Builds Retrofit service instances that share one lazily created OkHttpClient whose interceptor
 * rewrites each request's headers. For each request the interceptor swaps in a fresh header set:
 * two fixed entries, plus, only when AgreementStore.isAgreed() is true, a JSON payload of device
 * and app details with a timestamp and a signature made from that same timestamp. createService
 * builds a new Retrofit with Gson conversion on each call, and only the HTTP client is reused.
 */
package com.dranedor.ddbz_base.h

import guard.core.text.decode.StringDecoder
import app.core.base.AgreementStore
import app.core.system.base.AppRuntime
import app.core.system.util.AppInfo
import app.core.system.util.DeviceUtils
import com.dranedor.ddbz_utils.utils.AESUtils
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    /**
     * Wrapped in lazy so the client and its interceptor are built on the first createService call
     * and then reused by every service.
     */
    private val httpClientLazy = lazy {
        OkHttpClient.Builder()
            .addInterceptor(createInterceptor())
            .build()
    }

    private fun createInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()

        val headers = Headers.Builder().run {
            // Signed client info, only built when the check passes
            val signValue = if (AgreementStore.isAgreed()) {
                // One timestamp is read and used both as a field and as the input to generateSign,
                // so the two match within a request.
                val timeStamp = System.currentTimeMillis()
                JSONObject().put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), AESUtils.respEncrypt(DeviceUtils.getDeviceId()))
                    .put(StringDecoder.decode(""), timeStamp)
                    .put(StringDecoder.decode(""), AESUtils.generateSign(timeStamp))
                    .put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), AppInfo.getVersionName(AppRuntime.getContext()))
                    .put(StringDecoder.decode(""), AppInfo.getVersionCode(AppRuntime.getContext()))
                    .put(StringDecoder.decode(""), AppInfo.getVersionCode(AppRuntime.getContext()).toString())
                    .put(StringDecoder.decode(""), DeviceUtils.getBrand())
                    .put(StringDecoder.decode(""), AppInfo.getOpPackageName())
                    .put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), true)
            } else {
                // When not agreed, the signed header is left out but the two fixed headers below
                // are still sent.
                null
            }

            // addUnsafeNonAscii lets the JSON text carry non-ASCII characters, such as in a brand
            // name, which add would reject.
            if (signValue != null) addUnsafeNonAscii(StringDecoder.decode(""), signValue.toString())
            add(StringDecoder.decode(""), StringDecoder.decode(""))
            add(StringDecoder.decode(""), StringDecoder.decode(""))

            build()
        }
        // headers() replaces all headers already on the request, so only the ones built above are
        // sent.
        builder.headers(headers)

        chain.proceed(builder.build())
    }

    private val httpClient by httpClientLazy

    fun <S> createService(service: Class<S>): S {
        // A new Retrofit is built per call, with the same base URL, client and converter each
        // time.
        return Retrofit.Builder()
            .baseUrl(StringDecoder.decode(""))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
