/*
 * Replaces WallpaperManager methods when registered as a Robolectric shadow. Bitmap wallpapers set
 * by stream are kept as bytes per which flag, and the live wallpaper is whatever component a test
 * stores in liveWallpaper. Both live in the companion, so they are shared by all managers and
 * outlast a test unless reset.
 */
package com.dranedor.ddbz.shelf

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.InputStream

/**
 * Test shadow of WallpaperManager. Robolectric 4.18.1's own shadow names an API 36 class, so
 * WallpaperManager fails to load on SDK 35; this one keeps what is set, as the system would.
 */
@Implements(WallpaperManager::class)
class WallpaperShadow {
    companion object {
        val wallpapers = mutableMapOf<Int, ByteArray>()
        var liveWallpaper: ComponentName? = null
    }

    @Implementation
    fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {}

    @Implementation
    fun setStream(bitmapData: InputStream, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // Reads the whole stream; setting the same which again replaces its bytes. which is
        // returned in place of a wallpaper id.
        wallpapers[which] = bitmapData.readBytes()
        return which
    }

    @Implementation
    fun getWallpaperInfo(): WallpaperInfo? {
        // No live wallpaper set gives null.
        val component = liveWallpaper ?: return null
        val context = RuntimeEnvironment.getApplication()
        // single() throws unless exactly one installed service matches the component.
        // GET_META_DATA is needed because WallpaperInfo reads the service's wallpaper meta-data
        // and throws without it.
        val service = context.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), PackageManager.GET_META_DATA
        ).single()
        return WallpaperInfo(context, service)
    }
}
