package unnamed;

/**
 * Told about the crashes a crash logger records.
 */
public interface CrashCallback {
}
