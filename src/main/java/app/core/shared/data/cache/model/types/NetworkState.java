/*
 * Empty marker interface with no members and no parent interface.
 */
package app.core.shared.data.cache.model.types;

public interface NetworkState {}
