/*
 * Lets any fragment be opened in a screen of its own. start puts the fragment's class name and
 * arguments into an intent, and startScreen launches it. onCreate then builds a fresh instance
 * through the fragment factory and places it in the content view. Only the class name and the
 * arguments travel, so any field set on the passed fragment after construction is lost. The
 * fragment class also needs a constructor that the factory can call.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A screen that hosts one fragment, made again from its class and arguments.
 */
class BaseReplaceFragmentActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after a restore the fragment manager brings
        // back the earlier fragment and adding another would stack two.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_ARGUMENTS = "arguments"

        /** Opens a screen showing the fragment; nothing happens without a context. */
        fun start(fragment: Fragment, context: Context?) {
            context ?: return
            startScreen(context, Intent(context, BaseReplaceFragmentActivity::class.java)
                .putExtra(EXTRA_FRAGMENT, fragment.javaClass.name)
                .putExtra(EXTRA_ARGUMENTS, fragment.arguments))
        }
    }
}

/** Starts the intent's screen from context; from a context that is no activity, in a new task. */
fun startScreen(context: Context, intent: Intent) {
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
