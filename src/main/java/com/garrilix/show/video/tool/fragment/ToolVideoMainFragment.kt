/*
 * Hosts two pages in a ViewPager2 under a tab indicator: a detail fragment created with true, and
 * a type fragment. The pager and the indicator are bound to the shared title and fragment lists
 * before those lists are filled, so both must be notified afterwards. The status bar is light on
 * page 0 and dark on other pages. On resume, a one-shot flag in SpUtil can move the pager to a
 * given page and is then cleared.
 */
package com.garrilix.show.video.tool.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.bindMagicIndicator
import com.garrilix.mvvm.ext.initViewPager
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentMainVideoBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.SpUtil
import unnamed.StatusBarUtil
import unnamed.TranslucentLayout

class ToolVideoMainFragment : BaseDbFragment<BaseViewModel, ToolFragmentMainVideoBinding>() {
    /**
     * Both lists are held by reference by the pager and the indicator, and the title at each index
     * must match the fragment at the same index.
     */
    private var fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()
    override fun layoutId(): Int {
        return R.layout.tool_fragment_main_video
    }

    override fun initData() {}

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?) {
        initViewPager(mDatabind.vpVideo, this, fragments)
        mDatabind.magicIndicator.bindMagicIndicator(mDatabind.vpVideo, titles)
        titles.add("热门")
        titles.add("分类")
        fragments.add(ToolVideoDetailsFragment(true))
        fragments.add(ToolVideoTypeFragment())
        // Needed because the lists were empty when the pager and indicator were bound.
        mDatabind.magicIndicator.navigator.notifyDataSetChanged()
        mDatabind.vpVideo.adapter?.notifyDataSetChanged()
        // With two pages this is 1, so the page that is not shown stays alive.
        mDatabind.vpVideo.offscreenPageLimit = fragments.size - 1
        activity?.let {
            // Sizes the translucent strip to the status bar height so content starts below it.
            TranslucentLayout.setHeight(mDatabind.flTranslucent, StatusBarUtil.getHeight(it))
        }
        mDatabind.vpVideo.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
         override fun onPageSelected(position: Int) {
             if (position == 0) {
                 StatusBarUtil.setLightStatusBar(activity)
             } else {
                 StatusBarUtil.setDarkStatusBar(activity)
             }
         }
      })
    }

    override fun lazyLoadData() {}
    override fun createObserver() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onPageSelected fires only on a page change, so the light bar is restored here when
        // returning on page 0.
        if (mDatabind.vpVideo.currentItem == 0) {
            StatusBarUtil.setLightStatusBar(activity)
        }
        val mainTypeFlag = SpUtil.getString("SWITCH_MAIN_TYPE")
        // Only these two values move the pager; any other value leaves the current page.
        if (mainTypeFlag == "MAIN_TYPE_VIDEO") {
            mDatabind.vpVideo.currentItem = 0
        } else if (mainTypeFlag == "MAIN_TYPE_SOUND") {
            mDatabind.vpVideo.currentItem = 1
        }
        //清空标志位
        SpUtil.putString("SWITCH_MAIN_TYPE","")
    }
}
