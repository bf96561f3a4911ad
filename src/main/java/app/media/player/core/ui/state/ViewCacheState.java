/*
 * Holds a nullable config and a boolean flag as public mutable fields.
 */
package app.media.player.core.ui.state;

import androidx.annotation.Nullable;

import app.common.device.app.AppConfig;

public final class ViewCacheState {

    @Nullable
    public AppConfig config;
    public boolean getViewById;

    /**
     * Resets both fields to the defaults a new instance starts with.
     */
    public void clearViewCache() {
        config = null;
        getViewById = false;
    }
}
