/*
 * Empty marker type; implementers also count as a ScalarSchema, nothing more.
 */
package app.core.shared.data.cache.model.types;

public interface ResponseCallback extends ScalarSchema {
}
