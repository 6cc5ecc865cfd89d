/*
 * Hides the view with the given id in the activity, and does nothing when either the activity or
 * that view is missing.
 */
package com.garrilix.show.video.util

import android.app.Activity
import android.view.View

/**
 * Stand-in for the pay module's content slot (billing is not rebuilt): the slot stays empty and
 * hidden.
 */
object PayContentHelper {

    fun attach(activity: Activity?, containerId: Int) {
        activity?.findViewById<View>(containerId)?.visibility = View.GONE
    }
}
