/*
 * Hosts SetPermissFragment in a SingleFragmentActivity and adds no behaviour of its own.
 */
package com.garrilix.show.video.ui.activity

import com.garrilix.mvvm.ui.SingleFragmentActivity
import com.garrilix.show.video.ui.fragment.SetPermissFragment

/**
 * The full edition's permission repair; its extras ("home_guide") are the screen's arguments.
 */
class SetPermissActivity : SingleFragmentActivity() {

    override fun createFragment() = SetPermissFragment()
}
