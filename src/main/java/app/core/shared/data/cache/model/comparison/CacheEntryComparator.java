/*
 * Declares two checks on pairs of cache entries, a full match and a key-only match, plus a
 * separate match check for view targets.
 */
package app.core.shared.data.cache.model.comparison;

import org.jetbrains.annotations.NotNull;

import app.core.shared.data.cache.model.CacheEntry;
import app.core.shared.data.cache.model.ViewTarget;

public interface CacheEntryComparator {

    boolean matches(@NotNull CacheEntry cache,
                    @NotNull CacheEntry cache2);

    boolean sameKey(@NotNull CacheEntry cache,
                    @NotNull CacheEntry cache2);

    interface ViewTargetComparator {
        boolean matches(@NotNull ViewTarget viewTarget,
                               @NotNull ViewTarget viewTarget1);
    }

    /**
     * Interface fields are implicitly static and final, so this default is built once, when the
     * interface is first initialized.
     */
    CacheEntryComparator DEFAULT = ComparatorProvider.INSTANCE.createDefault();
}
