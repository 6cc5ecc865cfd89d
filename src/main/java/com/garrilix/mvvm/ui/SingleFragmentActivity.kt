/*
 * Subclasses choose the fragment. On first creation it receives all of the launching intent's
 * extras as its arguments and replaces the content view. After a restore, the fragment manager's
 * copy is kept instead.
 */
package com.garrilix.mvvm.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A screen that shows one fragment, with the intent's extras as the fragment's arguments.
 */
abstract class SingleFragmentActivity : FragmentActivity() {

    protected abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = createFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
