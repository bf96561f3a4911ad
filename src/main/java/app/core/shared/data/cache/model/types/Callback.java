/*
 * Empty marker type; anything implementing it is also a BaseConfig and an AppConfig.
 */
package app.core.shared.data.cache.model.types;

public interface Callback  extends BaseConfig {

}
