/*
 * Empty marker type under AppConfig; RequestComparator compares two values of it.
 */
package app.core.shared.data.cache.model.types;

public interface BaseConfig extends AppConfig {
}
