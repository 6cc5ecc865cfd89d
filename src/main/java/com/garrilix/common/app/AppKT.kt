/*
 * One AppViewModel per process, built when AppKT is first touched.
 */
package com.garrilix.common.app

/**
 * Holds the one app-wide view model, created with the application.
 */
object AppKT {

    @JvmField
    val instance = AppViewModel()
}

fun appViewModel(): AppViewModel = AppKT.instance
