package app.core.shared.data.cache.model.comparison

import app.core.shared.data.cache.model.CacheEntry

object ComparatorProvider {

    /** The default comparison: two entries match, and share a key, when they are equal. */
    fun createDefault(): CacheEntryComparator = object : CacheEntryComparator {
        override fun matches(cache: CacheEntry, cache2: CacheEntry) = cache == cache2

        override fun sameKey(cache: CacheEntry, cache2: CacheEntry) = cache == cache2
    }
}
