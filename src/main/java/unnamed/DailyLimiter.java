/*
 * Keeps a use counter per calendar day in the stored settings, one key per date, so each new day
 * starts again from zero.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts uses per day, in the stored settings.
 */
public final class DailyLimiter {

    private DailyLimiter() {
    }

    /**
     * True, and counted as one use, while today has had fewer than maxPerDay uses.
     */
    public static boolean canShow(int maxPerDay) {
        String key = "DAILY_LIMITER_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int used = SpUtil.INSTANCE.getInt(key, 0);
        // With maxPerDay at 0 or below, this is true at once and no use is ever allowed; the date
        // uses the default time zone, so the count restarts at local midnight.
        if (used >= maxPerDay) {
            return false;
        }
        SpUtil.INSTANCE.putInt(key, used + 1);
        return true;
    }
}
