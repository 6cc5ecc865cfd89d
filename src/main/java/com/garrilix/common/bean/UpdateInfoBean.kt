package com.garrilix.common.bean

/**
 * The newest version the backend offers: its code, name, what is new and where to get it.
 */
data class UpdateInfoBean(
    var version: Int = 0,
    var versionName: String = "",
    var content: String = "",
    var url: String = "",
)
