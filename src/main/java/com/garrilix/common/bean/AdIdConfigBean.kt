package com.garrilix.common.bean

/**
 * The ad slot ids the backend hands out, and whether it counts this user as an old one.
 */
data class AdIdConfigBean(
    var rewardSlotId: String = "",
    var fullVideoSlotId: String = "",
    var interactionSlotId: String = "",
    var feedAdId: String = "",
    var nativeAdId: String = "",
    var oldUser: Boolean = false,
)
