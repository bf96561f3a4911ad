package app.core.runtime.metadata.proto.base;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;

/**
 * The base of the proto message views: kotlin-reflect's lite protobuf MessageLiteOrBuilder.
 */
public interface MessageOrBuilder extends MessageLiteOrBuilder {
}
