package app.core.shared.data.cache.model.types;

/**
 * Adds no members of its own to those of FieldSchema.
 */
public interface RetryPolicy extends FieldSchema {
}
