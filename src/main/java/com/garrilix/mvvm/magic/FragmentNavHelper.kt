/*
 * Wraps one NavHelper; addFragment and showFragment pass straight through to addTab and showTab,
 * so fragments are built once and then hidden or shown.
 */
package com.garrilix.mvvm.magic

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * NavHelper under the names the sound screens use: fragments instead of tabs, and the listener
 * told the new item first.
 */
class FragmentNavHelper<T>(
    context: Context?,
    containerId: Int,
    fragmentManager: FragmentManager,
    listener: OnFragmentChangeListener<T>,
) {
    /**
     * NavHelper calls back with (old, new), and this swaps them to (new, old); the casts hold
     * because addFragment accepts only FragmentItem. old is null on the first show.
     */
    @Suppress("UNCHECKED_CAST")
    private val tabs = NavHelper<T>(context, containerId, fragmentManager) { old, new ->
        listener.onFragmentChanged(new as FragmentItem<T>?, old as FragmentItem<T>?)
    }

    fun addFragment(index: Int, item: FragmentItem<T>) {
        tabs.addTab(index, item)
    }

    fun showFragment(index: Int) = tabs.showTab(index)

    class FragmentItem<T>(clazz: Class<out Fragment>, extra: T) : NavHelper.TabInfo<T>(clazz, extra)

    fun interface OnFragmentChangeListener<T> {
        fun onFragmentChanged(newItem: FragmentItem<T>?, oldItem: FragmentItem<T>?)
    }
}
