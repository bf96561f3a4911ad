/*
 * Empty marker type; anything implementing it is also a BaseConfig and AppConfig.
 */
package app.core.shared.data.cache.model.types;

public interface StringDecoder extends BaseConfig {
}
