/*
 * Turns text into a float and returns the caller's default for null or unparsable text.
 * Surrounding whitespace is trimmed first, so " 2.5 " gives 2.5.
 */
package unnamed;

/**
 * Parses numbers from text that may be missing or malformed.
 */
public final class SafeParser {

    private SafeParser() {
    }

    public static float parseFloat(String value, float defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
