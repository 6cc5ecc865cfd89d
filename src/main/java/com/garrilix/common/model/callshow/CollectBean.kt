package com.garrilix.common.model.callshow

/**
 * A video's collect (d_type "1") or like (d_type "2") as the backend holds it.
 */
data class CollectBean(var d_type: String = "")
