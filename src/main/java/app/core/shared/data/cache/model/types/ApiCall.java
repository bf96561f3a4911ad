/*
 * Empty marker type; anything implementing it is also a SharedConfig and an AppConfig.
 */
package app.core.shared.data.cache.model.types;

public interface ApiCall extends SharedConfig {
}
