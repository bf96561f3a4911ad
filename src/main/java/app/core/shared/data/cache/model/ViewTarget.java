package app.core.shared.data.cache.model;

/**
 * The view a cached entry is shown in, compared by comparison.ImageLoader.AgreementStore.
 */
public interface ViewTarget {
}
