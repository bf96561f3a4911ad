package placeholder;

/**
 * Declares an empty public class that holds no state and no behavior.
 */
public class EmptyMarker {
}
