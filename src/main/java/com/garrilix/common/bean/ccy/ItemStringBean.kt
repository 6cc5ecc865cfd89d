package com.garrilix.common.bean.ccy

/**
 * A permission row: its icon, its name and whether it is granted ("true" or "false").
 */
data class ItemStringBean(val iconRes: Int, val name: String, val permissStats: String)
