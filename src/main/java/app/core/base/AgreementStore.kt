package app.core.base

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import guard.core.text.decode.StringDecoder
import app.common.device.app.AppConfig
import app.core.system.base.AppRuntime

object AgreementStore {

    /**
     * The application instance; set by [init] before first use.
     */
    lateinit var app: Application

    /**
     * init: Stores the application and initializes the runtime with a config built from a decoded key.
     */
    fun init(application: Application) {
        app = application
        val tag = StringDecoder.decode("")
        AppRuntime.init(application, AppConfig.Builder().prdId(tag).build())
    }

    /**
     * isAgreed: Reads the stored boolean flag, false when it was never set.
     */
    fun isAgreed(): Boolean =
        SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

    /**
     * setAgreed: Stores the boolean flag.
     */
    fun setAgreed(agreed: Boolean) {
        SPUtils.getInstance().put(StringDecoder.decode(""), agreed)
    }
}
