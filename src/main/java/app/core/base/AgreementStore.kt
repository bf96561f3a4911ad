package app.core.base

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import app.core.common.util.StringDecoder
import app.core.system.base.AppConfig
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
        val tag = StringDecoder.clearViewCache("")
        AppRuntime.init(application, AppConfig.Builder().setKey(tag).build())
    }

    /**
     * isAgreed: Reads the stored boolean flag, false when it was never set.
     */
    fun isAgreed(): Boolean =
        SPUtils.getInstance().getBoolean(StringDecoder.clearViewCache(""), false)

    /**
     * setAgreed: Stores the boolean flag.
     */
    fun setAgreed(agreed: Boolean) {
        SPUtils.getInstance().put(StringDecoder.clearViewCache(""), agreed)
    }
}
