/*
 * Empty marker type; implementers are also a BaseConfig and an AppConfig.
 */
package app.core.shared.data.cache.model.types;

public interface CacheFactory extends BaseConfig {
}
