package app.core.system.base

import android.app.Application
import android.content.Context
import app.common.device.app.AppConfig

/**
 * Holds the application and its config from start on, for code that has no context of its own.
 */
object AppRuntime {
    private lateinit var application: Application

    lateinit var config: AppConfig
        private set

    fun init(application: Application, config: AppConfig) {
        this.application = application
        this.config = config
    }

    fun getContext(): Context = application
}
