/*
 * A user page that lists menu entries from the view model in a one-column grid and routes each tap
 * by the item's label text. Depending on the label, a tap opens a screen inside
 * BaseReplaceFragmentActivity, clears the cache, checks for an update, or opens a web view.
 * initData starts loading and fills the build text, initView binds the layout and the recycler,
 * and createObserver feeds the list to the adapter and turns update results into a dialog or a
 * toast. The view model's clearingCache flag is shared by the tap handler and clearCache, so a
 * second clear is blocked while the animation runs.
 */
package com.garrilix.show.video.tool.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentUserBinding
import com.garrilix.show.video.tool.adapter.ToolUserAdapter
import com.garrilix.show.video.util.AppUpdateDialog
import com.garrilix.show.video.viewmodel.ToolUserViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.CacheUtil
import unnamed.ToastUtil
import unnamed.UserManager

class ToolUserFragment : BaseDbFragment<ToolUserViewModel, ToolFragmentUserBinding>() {
    /**
     * Created on first access; setupRecyclerView attaches it and the aboutList observer fills it,
     * so both use the same instance.
     */
    private val toolUserAdapter by lazy {
        ToolUserAdapter()
    }

    override fun layoutId() = R.layout.tool_fragment_user

    override fun initData() {
        mViewModel.loadData()
        mViewModel.buildInfo.value = "Build:" + UserManager.getInstance().buildInfo
    }

    /**
     * The layout calls these handlers through mDatabind.click, and the item listener also creates
     * fresh instances; both work because an inner class reaches the fragment's mViewModel and
     * activity.
     */
    inner class ProxyClick {

        fun openMyCollect() {
            BaseReplaceFragmentActivity.start(ToolMyCollectFragment(), activity)
        }

        fun openAboutUs() {
            BaseReplaceFragmentActivity.start(ToolAboutUsFragment(), activity)
        }

        fun openPermissionFix() {
            BaseReplaceFragmentActivity.start(ToolSetPermissFragment(), activity)
        }

        fun clearCache() {
            try {
                CacheUtil.clear(activity)
                mViewModel.clearingCache.value = true
                // Alpha keyframes 0, 1, 1, 0.5 spread over 1500 ms: the icon fades in, holds, then
                // drops to half opacity.
                val animator: ObjectAnimator = ObjectAnimator.ofFloat(mDatabind.ivCache, "alpha", 0f, 1f, 1f, 0.5f)
                animator.duration = 1500
                animator.start()
                // The coroutine is not on the main thread, so the flag is reset with postValue
                // rather than by assigning value.
                GlobalScope.launch {
                    // Matches the animator's 1500 ms, so the flag returns to false when the fade
                    // ends.
                    delay(1500)
                    mViewModel.clearingCache.postValue(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick();
        mDatabind.vm = mViewModel

        activity?.let {
            // Only set while attached to an activity, because the version name is read from it.
            mViewModel.versionText.value = "当前版本 v" + AppUtils.getVersionName(it)
        }

        setupRecyclerView()
    }


    private fun openSettings() {
        BaseReplaceFragmentActivity.start(ToolSettingFragment(), activity)
    }

    private fun setupRecyclerView() {
        // A span count of 1 makes the grid lay items out as a single vertical column.
        mDatabind.rvSetting.initRecycler(GridLayoutManager(context, 1), toolUserAdapter, false)
        toolUserAdapter.setOnItemClickListener { adapter, view, position ->
            val about = toolUserAdapter.data[position]
            // Routing depends on the exact label strings in the data, and any unmatched label
            // opens the item's url in a web view titled with that label.
            when (about.text) {
                "设置" -> {
                    openSettings()
                }

                "关于我们" -> {
                    ProxyClick().openAboutUs()
                }

                "我的喜欢" -> {
                    ProxyClick().openMyCollect()
                }

                "权限修复" -> {
                    ProxyClick().openPermissionFix()
                }

                "清除缓存" -> {
                    // A null flag counts as not clearing, so the first tap always proceeds.
                    if (mViewModel.clearingCache.value != true) {
                        ProxyClick().clearCache()
                    }
                }

                "检测更新" -> {
                    checkUpdate()
                }

                else -> {
                    openWebView(about.url, about.text)
                }
            }
        }

    }

    private fun checkUpdate() {
        activity?.let {
            // The version code is turned into a string by appending it to an empty string.
            mViewModel.checkUpdate("" + AppUtils.getVersionCode())
        }
    }

    private fun openWebView(url: String, title: String?) {
        val intent = Intent(activity, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("Url", url)
        // The web view receives the url, a fixed Task value and the title as string extras.
        bundle.putString("Task", "Login")
        bundle.putString("Title", title)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.aboutList.observe(viewLifecycleOwner, Observer { aboutList ->
            if(aboutList.isNotEmpty()){
                // The last entry is flagged before the list goes to the adapter; an empty list is
                // ignored, so the adapter keeps its previous items.
                aboutList[aboutList.size - 1].isEnd = true
                toolUserAdapter.setList(aboutList)
            }
        })
        //版本检测结果
        mViewModel.updateInfo.observe(viewLifecycleOwner) {
            // A null result means no newer build, and any version that differs from the installed
            // code shows the dialog, not only a higher one.
            if(it == null){
                ToastUtil.showToast("当前已是最新版本")
            }
            if (it != null) {
                if(it.version != AppUtils.getVersionCode()){
                    AppUpdateDialog().show(this@ToolUserFragment, it)
                }else{
                    ToastUtil.showToast("当前已是最新版本")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
