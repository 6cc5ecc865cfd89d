/*
 * Formats money with exactly two decimals, using Locale.US so the decimal separator is always a
 * dot.
 */
package unnamed;

import java.util.Locale;

/**
 * Number formats of the screens.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * An amount of yuan with two decimals, as 12.30.
     */
    public static String formatMoney(float yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }
}
