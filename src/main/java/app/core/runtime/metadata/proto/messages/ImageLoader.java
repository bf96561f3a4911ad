/*
 * Declares a memberless interface inheriting the protobuf lite extendable accessors, like
 * hasExtension.
 */
package app.core.runtime.metadata.proto.messages;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface ImageLoader extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
