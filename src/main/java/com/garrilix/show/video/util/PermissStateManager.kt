/*
 * A process-wide set of guide texts: firstShow returns true once for each text until reset clears
 * the set.
 */
package com.garrilix.show.video.util

/**
 * The guides already shown while a permission screen is open, so each shows once a visit.
 */
object PermissStateManager {

    /**
     * Lives as long as the process, so without reset a guide stays marked across visits.
     */
    private val shownGuides = mutableSetOf<String>()

    /** True the first time the guide is asked for during this visit. */
    fun firstShow(guide: String): Boolean = shownGuides.add(guide)

    /** Called when the permission screen goes. */
    fun reset() = shownGuides.clear()
}
