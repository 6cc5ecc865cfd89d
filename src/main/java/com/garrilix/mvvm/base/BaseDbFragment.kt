/*
 * Subclasses name only their view model and binding types; typeArgument reads both back from the
 * class declaration, the binding to find the layout and the view model to create it. mViewModel
 * exists only from onViewCreated on, so layoutId and onCreateView must not touch it.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A screen bound to its layout through data binding, with a view model of type VM created for it.
 * Once the view exists: initView, createObserver, then initData; lazyLoadData on the first resume.
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    lateinit var mActivity: FragmentActivity

    private var firstResume = true

    /**
     * The bound layout; by default the one the binding class is named after
     * (FragmentSoundTypeListBinding: fragment_sound_type_list).
     */
    open fun layoutId(): Int {
        // Drops the Binding suffix and puts an underscore before each capital that follows a
        // lowercase letter or digit, so FragmentURLViewBinding gives fragment_urlview, not
        // fragment_url_view. getIdentifier returns 0 when no layout has that name.
        val name = typeArgument(this, BaseDbFragment::class.java, 1).simpleName.removeSuffix("Binding")
            .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
        return resources.getIdentifier(name, "layout", requireContext().packageName)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    open fun lazyLoadData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) keys the view model to the fragment, so a view rebuilt after the
        // back stack gets the same instance, while initView, createObserver and initData all run
        // again.
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(typeArgument(this, BaseDbFragment::class.java, 0) as Class<VM>)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // firstResume belongs to the fragment, not its view, so lazyLoadData runs once per
        // fragment instance even when the view is rebuilt.
        if (firstResume) {
            firstResume = false
            lazyLoadData()
        }
    }

    /** True once the screen can no longer show anything (see isGone). */
    fun isPageInvalid(): Boolean = isGone(this)

}

/**
 * True once the fragment can no longer show anything: not added, its activity gone or going, or
 * its view destroyed.
 */
internal fun isGone(fragment: Fragment): Boolean {
    val activity = fragment.activity
    return !fragment.isAdded || activity == null || activity.isFinishing || activity.isDestroyed || fragment.view == null
}

/** The class a subclass of base gives as base's type argument index. */
internal fun typeArgument(instance: Any, base: Class<*>, index: Int): Class<*> {
    var type = instance.javaClass.genericSuperclass
    // Climbs the superclasses to the one that is base with type arguments, so intermediate classes
    // are allowed. The instance must extend base and give concrete types where it does, or a cast
    // throws.
    while (!(type is ParameterizedType && type.rawType == base)) {
        type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
    }
    val argument = type.actualTypeArguments[index]
    return (if (argument is ParameterizedType) argument.rawType else argument) as Class<*>
}
