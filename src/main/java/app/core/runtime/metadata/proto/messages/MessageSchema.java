/*
 * Declares a memberless interface inheriting the protobuf lite extendable accessors, like
 * getExtensionCount.
 */
package app.core.runtime.metadata.proto.messages;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface MessageSchema extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
