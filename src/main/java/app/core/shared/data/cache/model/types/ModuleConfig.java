/*
 * Empty marker type; implementers are also a SharedConfig and an AppConfig.
 */
package app.core.shared.data.cache.model.types;

public interface ModuleConfig extends SharedConfig {
}
