/*
 * Reads device facts through the context that AppRuntime holds, so AppRuntime.init must run before
 * any call.
 */
package app.core.system.util

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import app.core.system.base.AppRuntime
import guard.core.text.decode.StringDecoder
import com.blankj.utilcode.util.SPUtils

object DeviceUtils {
    private var displayMetrics: DisplayMetrics? = null

    // Cached id first, then the secure settings value (cached on success), else a fallback.
    fun getDeviceId() : String {
        var deviceId : String? = SPUtils.getInstance().getString(StringDecoder.decode(""), null)
        // isEmpty is false only for a non-null value, so the !! cannot throw here.
        if(!TextUtils.isEmpty(deviceId)) return deviceId!!
        deviceId = Settings.Secure.getString(AppRuntime.getContext().contentResolver,
            StringDecoder.decode("")
        )
        if(!TextUtils.isEmpty(deviceId)) {
            SPUtils.getInstance().put(StringDecoder.decode(""), deviceId)
            return deviceId!!
        }
        // The fallback is not stored, so each later call asks Settings again.
        return StringDecoder.decode("")
    }

    // Device brand.
    fun getBrand() : String? {
        return Build.BRAND
    }

    fun getScreenWidth() : Int? {
        // The metrics object read on the first call to either screen method is kept and shared by
        // both, and later calls do not read the resources again.
        if(DeviceUtils.displayMetrics == null) {
            AppRuntime.getContext().resources.run {
                DeviceUtils.displayMetrics = this.displayMetrics
            }
        }
        return DeviceUtils.displayMetrics?.widthPixels
    }

    fun getScreenHeight() : Int? {
        if(DeviceUtils.displayMetrics == null) {
            AppRuntime.getContext().resources.run {
                DeviceUtils.displayMetrics = this.displayMetrics
            }
        }
        return DeviceUtils.displayMetrics?.heightPixels
    }
}
