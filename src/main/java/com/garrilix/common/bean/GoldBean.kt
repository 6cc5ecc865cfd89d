package com.garrilix.common.bean

/**
 * The gold the backend granted, or why it granted none.
 */
data class GoldBean(var gold: Float = 0f, var msg: String = "")
