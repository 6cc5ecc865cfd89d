package unnamed;

/**
 * Base type of the list items.
 */
public class BaseItem {
}
