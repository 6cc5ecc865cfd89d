/*
 * Builds a bottom tab bar from tabs() and switches the fragments above it by hiding and showing
 * them, so each tab's screen is made once and keeps its state. onCreate adds one equal-width label
 * per tab and selects the first tab. select walks the same tab list, finds each screen by its
 * "tab" plus index tag, and marks the matching label as selected.
 */
package com.garrilix.mvvm.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.show.R

/**
 * A main screen: its tabs in a bar at the bottom, the chosen tab's screen above it.
 */
abstract class MainTabsActivity : FragmentActivity() {

    /** Each tab's label and how its screen is made. */
    protected abstract fun tabs(): List<Pair<String, () -> Fragment>>

    private lateinit var tabViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tabs)
        val bar = findViewById<LinearLayout>(R.id.llMainTabs)!!
        // select calls tabs() again every time, so it must return the same list in the same order
        // on each call, or the tags and labels stop matching.
        tabViews = tabs().mapIndexed { index, (label, _) ->
            TextView(this).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(R.color.tab_text))
                setOnClickListener { select(index) }
                bar.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            }
        }
        if (tabViews.isNotEmpty()) {
            select(0)
        }
    }

    /** Shows tab index's screen, made the first time, and keeps the others' screens hidden. */
    fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs().forEachIndexed { i, (_, create) ->
            val shown = supportFragmentManager.findFragmentByTag("tab$i")
            when {
                i != index -> shown?.let { transaction.hide(it) }
                // On the first visit to this tab the factory runs now, and the fragment gets a tag
                // so that later calls can find it.
                shown == null -> transaction.add(R.id.flMainContent, create(), "tab$i")
                else -> transaction.show(shown)
            }
            tabViews[i].isSelected = i == index
        }
        transaction.commitNow()
    }
}
