/*
 * Holds one shared instance with the host id and name, which only code in this package can set,
 * and a separate static host override. Host.override is volatile, so a value written on one thread
 * is seen by readers on other threads.
 */
package unnamed;

/**
 * Settings of the content entry: the host app's id and name, and the server host that replaces
 * the default one.
 */
public final class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    String hostId;
    String hostName;

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public static final class Host {

        /** Empty or null: the default host is used. */
        static volatile String override;

        private Host() {
        }

        public static String getOverride() {
            return override;
        }
    }
}
