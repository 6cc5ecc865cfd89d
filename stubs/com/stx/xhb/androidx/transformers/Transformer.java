package com.stx.xhb.androidx.transformers;

/**
 * Stand-in for the banner library's page effects (the library is not served).
 */
public enum Transformer {
    /**
     * Only Scale is declared here; the library's Transformer enum also lists other page effects.
     */
    Scale
}
