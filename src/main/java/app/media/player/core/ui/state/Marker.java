/*
 * Empty interface with no members, annotated so its API defaults to non-null.
 */
package app.media.player.core.ui.state;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface Marker {}
