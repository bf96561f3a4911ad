/*
 * Declares a memberless interface inheriting the protobuf lite extendable accessors, like
 * getExtension.
 */
package app.core.runtime.metadata.proto.messages;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface ApiResult extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
