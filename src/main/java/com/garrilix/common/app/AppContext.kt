package com.garrilix.common.app

import android.app.Application

/**
 * The application. Java reads the running instance as AppContext.instance.
 */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: AppContext
    }
}
