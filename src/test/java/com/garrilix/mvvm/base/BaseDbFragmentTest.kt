/*
 * Checks what BaseDbFragment does when a subclass names no layout. It should inflate the layout
 * its binding class is named after, tie the binding to the view lifecycle, create the view model,
 * and call the four setup hooks in a fixed order. The test then checks that the page counts as
 * invalid once the fragment is removed.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garrilix.show.databinding.ToolFragmentUserBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseDbFragmentTest {

    /** Names no layout: the one its binding is named after is used. */
    class SampleFragment : BaseDbFragment<BaseViewModel, ToolFragmentUserBinding>() {
        /**
         * Records the order of the hooks for the assertion below.
         */
        val calls = mutableListOf<String>()

        override fun initView(savedInstanceState: Bundle?) {
            calls += "initView"
        }

        override fun createObserver() {
            calls += "createObserver"
        }

        override fun initData() {
            calls += "initData"
        }

        override fun lazyLoadData() {
            calls += "lazyLoadData"
        }
    }

    @Test
    fun aScreenShowsItsBoundLayoutWithItsViewModel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SampleFragment()
        // commitNow runs the whole creation synchronously, so every hook has run before the
        // asserts begin.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertSame(fragment.mDatabind.root, fragment.view)
        // The data-binding root tag names the layout file, which shows that tool_fragment_user was
        // the one inflated.
        assertEquals("layout/tool_fragment_user_0", fragment.view!!.tag)
        assertSame(fragment.viewLifecycleOwner, fragment.mDatabind.lifecycleOwner)
        assertEquals(BaseViewModel::class.java, fragment.mViewModel.javaClass)
        assertSame(activity, fragment.mActivity)
        // lazyLoadData comes last and has already run, because commitNow brings the fragment all
        // the way to resumed.
        assertEquals(listOf("initView", "createObserver", "initData", "lazyLoadData"), fragment.calls)
        assertFalse(fragment.isPageInvalid())

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertTrue(fragment.isPageInvalid())
    }
}
