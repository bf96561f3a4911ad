/*
 * Empty marker type under AppConfig, which ApiCall and ModuleConfig both extend.
 */
package app.core.shared.data.cache.model.types;

public interface SharedConfig extends AppConfig {
}
