/*
 * A holder for banner entries; all three fields are nullable and stay null until they are set.
 */
package unnamed

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * A video in the banner: its picture, address and name.
 */
class BannerVideoItem : BaseBannerInfo {
    var pvurl: String? = null
    var url: String? = null
    var nm: String? = null
}
