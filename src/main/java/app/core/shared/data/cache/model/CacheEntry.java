package app.core.shared.data.cache.model;

/**
 * A cached entry, compared by comparison.CacheEntryComparator.
 */
public interface CacheEntry {
}
