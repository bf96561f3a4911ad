/*
 * Empty marker type; anything implementing it also counts as a ScalarSchema.
 */
package app.core.shared.data.cache.model.types;

public interface ListSchema extends ScalarSchema {
}
