/*
 * Declares a memberless interface whose whole contract comes from the base MessageOrBuilder.
 */
package app.core.runtime.metadata.proto.messages;

public interface MapSchema extends app.core.runtime.metadata.proto.base.MessageOrBuilder {
}
