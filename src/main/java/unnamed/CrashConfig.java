package unnamed;

/**
 * The crash SDK's configuration, handed to each crash logger.
 */
public class CrashConfig {
}
