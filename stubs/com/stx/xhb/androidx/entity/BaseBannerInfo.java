package com.stx.xhb.androidx.entity;

/**
 * Stand-in for the banner library's item type (the library is not served); the loader fills each
 * item's view from the item itself.
 */
public interface BaseBannerInfo {
}
