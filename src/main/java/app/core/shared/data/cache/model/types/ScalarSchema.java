/*
 * Empty root marker type that ListSchema, ObjectSchema and ResponseCallback extend.
 */
package app.core.shared.data.cache.model.types;

public interface ScalarSchema {
}
