package com.garrilix.common.app

/**
 * Holds the one app-wide view model, created with the application.
 */
object AppKT {

    @JvmField
    val instance = AppViewModel()

    val appViewModel: AppViewModel get() = instance
}

fun appViewModel(): AppViewModel = AppKT.instance

val appViewModel: AppViewModel get() = AppKT.instance
