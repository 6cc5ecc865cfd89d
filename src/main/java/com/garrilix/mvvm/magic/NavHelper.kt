/*
 * Each fragment, once made, stays on its TabInfo, so switching tabs hides and shows views that
 * keep their state.
 */
package com.garrilix.mvvm.magic

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Tabs of fragments in one container: each tab is made the first time it is shown, then hidden
 * and shown again.
 */
class NavHelper<T>(
    private val context: Context?,
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val listener: OnTabSwitchedListener<T>,
) {
    private val tabs = mutableMapOf<Int, TabInfo<T>>()
    private var current: TabInfo<T>? = null

    fun addTab(index: Int, tab: TabInfo<T>): NavHelper<T> {
        // An index used twice keeps only the later tab.
        tabs[index] = tab
        return this
    }

    /** Shows the tab at index; an index without a tab changes nothing. */
    fun showTab(index: Int) {
        val tab = tabs[index] ?: return
        val old = current
        if (old === tab) return
        current = tab
        // Called before the transaction, so on a tab's first show the listener sees newInfo with
        // no fragment yet.
        listener.onTabSwitched(old, tab)
        val transaction = fragmentManager.beginTransaction()
        old?.fragment?.let { transaction.hide(it) }
        val fragment = tab.fragment
        if (fragment == null) {
            tab.fragment = fragmentManager.fragmentFactory.instantiate(tab.clx.classLoader!!, tab.clx.name).also {
                it.arguments = Bundle()
                // The tag is the class name plus the index, so two tabs of one fragment class
                // still get different tags.
                transaction.add(containerId, it, tab.clx.name + index)
            }
        } else {
            transaction.show(fragment)
        }
        // Commits synchronously, so the fragment is in place when showTab returns, and does not
        // throw once the state has been saved.
        transaction.commitNowAllowingStateLoss()
    }

    /** A tab: the fragment class it shows and what the tab stands for. */
    open class TabInfo<T>(val clx: Class<out Fragment>, val extra: T) {
        internal var fragment: Fragment? = null
    }

    fun interface OnTabSwitchedListener<T> {
        fun onTabSwitched(oldInfo: TabInfo<T>?, newInfo: TabInfo<T>?)
    }
}
