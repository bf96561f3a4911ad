/*
 * Empty marker type that adds no members to the FieldSchema interface it extends.
 */
package app.core.shared.data.cache.model.types;

import app.core.runtime.metadata.proto.messages.FieldSchema;

public interface RetryPolicy extends FieldSchema {
}
