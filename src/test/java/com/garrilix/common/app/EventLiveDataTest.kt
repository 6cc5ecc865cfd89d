/*
 * Checks that EventLiveData doesn't replay a value set before observing. A fragment observer
 * registered after "before" hears only "after" and "again", in that order.
 */
package com.garrilix.common.app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventLiveDataTest {

    @Test
    fun anObserverHearsOnlyTheEventsAfterItStarted() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it is already active when the observer
        // is added.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val event = EventLiveData<String>()
        event.value = "before"

        val heard = mutableListOf<String>()
        event.observeInFragment(fragment) { heard += it }
        event.value = "after"
        event.value = "again"

        assertEquals(listOf("after", "again"), heard)
    }
}
