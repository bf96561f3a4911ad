/*
 * Declares a public class with no fields, methods or declared constructors.
 */
package placeholder;

public class BlankMarker {
}
