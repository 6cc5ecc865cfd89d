/*
 * Base of the player entry points: each keeps its host and tag, and enterDetail opens the player.
 */
package unnamed;

/**
 * An entry into the video player, opened from its host.
 */
public abstract class BaseVideoEntry {

    protected final ViewHost host;
    protected final String tag;

    protected BaseVideoEntry(ViewHost host, String tag) {
        this.host = host;
        this.tag = tag;
    }

    public abstract void enterDetail();
}
