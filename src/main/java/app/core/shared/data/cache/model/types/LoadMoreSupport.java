/*
 * Empty marker interface that declares no members and extends nothing.
 */
package app.core.shared.data.cache.model.types;

public interface LoadMoreSupport {
}
