package unnamed;

/**
 * Base of the managers that preload and show one ad format.
 */
public class BaseAdManager {
}
