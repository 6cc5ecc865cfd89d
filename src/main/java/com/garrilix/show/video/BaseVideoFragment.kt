/*
 * Base fragment that inflates layoutId() without attaching it, since the fragment manager adds the
 * view itself. In onViewCreated it then gets a fragment-scoped view model and runs initView and
 * initData, in that order.
 */
package com.garrilix.show.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.mvvm.base.isGone
import com.garrilix.mvvm.base.typeArgument

/**
 * A screen with a plain layout (no data binding) whose views are looked up by id, and a view
 * model of type VM. Once the view exists: initView, then initData.
 */
abstract class BaseVideoFragment<VM : ViewModel> : Fragment() {

    /**
     * Assigned in onViewCreated before initView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(this, BaseVideoFragment::class.java, 0) as Class<VM>)
        initView(savedInstanceState)
        initData()
    }

    /**
     * requireView throws IllegalStateException when there is no view, such as before onCreateView
     * or after the view is destroyed.
     */
    fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    /** True once the screen can no longer show anything. */
    fun isPageInvalid(): Boolean = isGone(this)
}
