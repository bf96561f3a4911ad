/*
 * Empty root marker type that both SharedConfig and BaseConfig extend.
 */
package app.core.shared.data.cache.model.types;

public interface AppConfig {}
