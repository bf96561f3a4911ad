package app.core.system.util

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.core.system.base.AppRuntime

object AppInfo {

    private var packageInfo: PackageInfo? = null

    /**
     * getPackageInfo: Returns the cached package info, loading it on first use; null if loading fails.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        if (packageInfo != null) return packageInfo
        try {
            val packageManager = context.packageManager
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return packageInfo
    }

    /**
     * getVersionCode: Returns the app's version code, or 0 when the package info is unavailable.
     */
    fun getVersionCode(context: Context): Int {
        return if (getPackageInfo(context) != null) {
            packageInfo!!.versionCode
        } else {
            0
        }
    }

    /**
     * getVersionName: Returns the app's version name, or an empty string when the package info is unavailable.
     */
    fun getVersionName(context: Context): String {
        return if (getPackageInfo(context) != null) {
            packageInfo!!.versionName!!
        } else {
            ""
        }
    }

    /**
     * getOpPackageName: Returns the runtime context's op package name on Android Q and above, else an empty string.
     */
    fun getOpPackageName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppRuntime.getContext().opPackageName else ""
    }
}
