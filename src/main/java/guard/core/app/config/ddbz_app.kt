package guard.core.app.config

import android.app.Application
import app.common.AgreementStore.AgreementStore.device.BuildConfig
import app.core.base.AgreementStore

/**
 * The application: keeps the instance, tells whether this is a debug build, and hands itself
 * to the runtime on start.
 */
class ddbz_app : Application() {

    companion object {
        lateinit var instance: ddbz_app
    }

    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    override fun onCreate() {
        super.onCreate()
        instance = this
        AgreementStore.init(this)
    }
}
