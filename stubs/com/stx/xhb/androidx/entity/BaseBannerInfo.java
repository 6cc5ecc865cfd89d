package com.stx.xhb.androidx.entity;

/**
 * Stand-in for the banner library's item (the library is not served): its picture and title.
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
