package app.core.shared.data.cache.model;

/**
 * A cached entry, compared by comparison.ImageLoader.
 */
public interface CacheEntry {
}
