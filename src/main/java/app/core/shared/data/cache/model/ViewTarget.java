package app.core.shared.data.cache.model;

/**
 * The view a cached entry is shown in, compared by comparison.CacheEntryComparator.ViewTargetComparator.
 */
public interface ViewTarget {
}
