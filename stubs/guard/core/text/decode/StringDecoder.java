/*
 * decode returns its argument itself, so null gives null.
 */
package guard.core.text.decode;

/**
 * Stand-in for the string-hiding runtime that the app's code calls to reveal its own strings.
 * It decodes nothing: every call hands back the text it is given (owner's rule, see README).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
