/*
 * An ad that keeps the slot it was created for; subclasses read that slot through adSlot.
 */
package unnamed;

/**
 * An ad created for a slot.
 */
public abstract class BaseAd {

    protected final AdSlot adSlot;

    protected BaseAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }
}
