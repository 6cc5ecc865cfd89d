package unnamed;

/**
 * The slot an ad is created for.
 */
public class AdSlot {
}
